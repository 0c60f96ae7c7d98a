/*
 * Builds a RequestManager straight from the Glide instance, lifecycle, tree node and context it is
 * given.
 */
package app.tv;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

// Makes Glide RequestManagers (Glide's RequestManagerFactory default).
public class ManagerBuilder {
    /**
     * Each call returns a new manager; none is kept here.
     */
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new RequestManager(glide, lifecycle, treeNode, context);
    }
}
