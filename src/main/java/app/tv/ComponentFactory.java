/*
 * Creates an object from an Android Context and lists related items.
 */
package app.tv;

import android.content.Context;

import java.util.List;

public interface ComponentFactory
{
    Object create(final Context context);

    List getItems();
}
