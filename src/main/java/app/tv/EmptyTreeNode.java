/*
 * A Glide request-manager tree node with no descendant managers; each call returns the shared
 * empty set.
 */
package app.tv;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

// A request manager with no child managers.
public final class EmptyTreeNode implements RequestManagerTreeNode {
    @Override
    public Set<RequestManager> getDescendants() {
        return Collections.emptySet();
    }
}
