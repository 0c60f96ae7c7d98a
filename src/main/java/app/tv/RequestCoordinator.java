/*
 * Coordinates a primary request and a fallback request behind one shared lock object, and reports
 * primary results to an optional parent node. Each child has an int status that starts at 3. begin
 * sets 1, pause sets 2, removeChild sets 4 and addChild sets 5, while isRunning, isComplete and
 * isCleared read only the primary's status. The parent checks in canAdd, canRemove and contains
 * must pass up the chain before this node answers, and getRoot climbs to the top. primary and
 * fallback must be set before begin, clear, pause or hasResource runs.
 */
package app.tv;

public final class RequestCoordinator implements TreeNode, Request3 {
    public volatile Request2 primary;
    public volatile Request3 fallback;
    public final Object lock;
    /**
     * True only while begin runs. clear resets it, so if the fallback's begin calls clear on this
     * coordinator from the same thread, begin does not start the primary.
     */
    public boolean isChecking;
    public final TreeNode parent;
    public int primaryStatus = 3;
    public int fallbackStatus = 3;

    public RequestCoordinator(Object obj, TreeNode treeNode) {
        this.lock = obj;
        this.parent = treeNode;
    }

    @Override // app.tv.Request3
    public final boolean hasResource() {
        boolean z;
        synchronized (this.lock) {
            // The fallback is checked first, and either child holding a resource is enough.
            z = this.fallback.hasResource() || this.primary.hasResource();
        }
        return z;
    }

    @Override // app.tv.TreeNode
    public final void addChild(Request3 request) {
        synchronized (this.lock) {
            // Only the primary's result goes to the parent; any other request is recorded as the
            // fallback's.
            if (request.equals(this.primary)) {
                this.primaryStatus = 5;
                TreeNode treeNode = this.parent;
                if (treeNode != null) {
                    treeNode.addChild(this);
                }
            } else {
                this.fallbackStatus = 5;
            }
        }
    }

    @Override // app.tv.TreeNode
    public final boolean canAdd(Request3 request) {
        boolean z;
        synchronized (this.lock) {
            TreeNode treeNode = this.parent;
            // Only the primary may be added, and not while its status is 2.
            z = (treeNode == null || treeNode.canAdd(this)) && request.equals(this.primary) && this.primaryStatus != 2;
        }
        return z;
    }

    @Override // app.tv.Request3
    public final void clear() {
        synchronized (this.lock) {
            this.isChecking = false;
            this.primaryStatus = 3;
            this.fallbackStatus = 3;
            this.fallback.clear();
            this.primary.clear();
        }
    }

    @Override // app.tv.Request3
    public final boolean isCleared() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryStatus == 3;
        }
        return z;
    }

    @Override // app.tv.TreeNode
    public final boolean canRemove(Request3 request) {
        boolean z;
        synchronized (this.lock) {
            TreeNode treeNode = this.parent;
            // The primary may always be removed if the parent agrees; any other request may be
            // removed only until the primary reaches 4.
            z = (treeNode == null || treeNode.canRemove(this)) && (request.equals(this.primary) || this.primaryStatus != 4);
        }
        return z;
    }

    @Override // app.tv.TreeNode
    public final void removeChild(Request3 request) {
        synchronized (this.lock) {
            // Any request that is not the fallback counts as the primary: it is marked 4, the
            // parent is told, and the fallback is cleared unless it already reached 4 or 5.
            if (!request.equals(this.fallback)) {
                this.primaryStatus = 4;
                TreeNode treeNode = this.parent;
                if (treeNode != null) {
                    treeNode.removeChild(this);
                }
                if (!isTerminal(this.fallbackStatus)) {
                    this.fallback.clear();
                }
            } else {
                this.fallbackStatus = 4;
            }
        }
    }

    @Override // app.tv.Request3
    public final void begin() {
        synchronized (this.lock) {
            this.isChecking = true;
            try {
                // The fallback starts first, unless the primary already reached 4 or the fallback
                // is already at 1; the primary then starts if it is not already at 1.
                if (this.primaryStatus != 4 && this.fallbackStatus != 1) {
                    this.fallbackStatus = 1;
                    this.fallback.begin();
                }
                if (this.isChecking && this.primaryStatus != 1) {
                    this.primaryStatus = 1;
                    this.primary.begin();
                }
            } finally {
                this.isChecking = false;
            }
        }
    }

    @Override // app.tv.TreeNode
    public final TreeNode getRoot() {
        TreeNode root;
        synchronized (this.lock) {
            TreeNode treeNode = this.parent;
            root = treeNode != null ? treeNode.getRoot() : this;
        }
        return root;
    }

    @Override // app.tv.Request3
    public final boolean isEquivalentTo(Request3 request) {
        // Runs without the lock: true only for another coordinator whose primary and fallback are
        // each equivalent to these, or both null.
        if (!(request instanceof RequestCoordinator)) {
            return false;
        }
        RequestCoordinator requestCoordinator = (RequestCoordinator) request;
        Request2 request2 = this.primary;
        if (request2 == null ? requestCoordinator.primary != null : !request2.isEquivalentTo(requestCoordinator.primary)) {
            return false;
        }
        Request3 request3 = this.fallback;
        Request3 request32 = requestCoordinator.fallback;
        if (request3 != null) {
            if (request3.isEquivalentTo(request32)) {
                return true;
            }
        } else if (request32 == null) {
            return true;
        }
        return false;
    }

    @Override // app.tv.Request3
    public final boolean isRunning() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryStatus == 1;
        }
        return z;
    }

    @Override // app.tv.Request3
    public final boolean isComplete() {
        boolean z;
        synchronized (this.lock) {
            z = this.primaryStatus == 4;
        }
        return z;
    }

    @Override // app.tv.Request3
    public final void pause() {
        synchronized (this.lock) {
            // Only children not at 4 or 5 are paused.
            if (!isTerminal(this.fallbackStatus)) {
                this.fallbackStatus = 2;
                this.fallback.pause();
            }
            if (!isTerminal(this.primaryStatus)) {
                this.primaryStatus = 2;
                this.primary.pause();
            }
        }
    }

    @Override // app.tv.TreeNode
    public final boolean contains(Request3 request) {
        boolean z;
        synchronized (this.lock) {
            TreeNode treeNode = this.parent;
            // True only for the primary, and only when neither child holds a resource.
            z = (treeNode == null || treeNode.contains(this)) && request.equals(this.primary) && !hasResource();
        }
        return z;
    }

    @Override // app.tv.TreeNode
    public final boolean isLeaf() {
        return hasResource();
    }

    /** Complete (4) and failed (5) are the statuses a request stays in. */
    private static boolean isTerminal(int status) {
        return status == 4 || status == 5;
    }
}
