/*
 * Turns a model into another form and hands it to the delegate loader; handles accepts any model.
 * Kind 0 turns a String path or URI into a Uri, and every other kind wraps a URL's text in a
 * UrlWrapper. A null result means no load.
 */
package app.tv;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

public final class UriModelLoader implements ModelLoader2 {
    public final ModelLoader2 delegate;

    public UriModelLoader(ModelLoader2 modelLoader2, int kind) {
        this.kind = kind;
        this.delegate = modelLoader2;
    }
    public final int kind;


    @Override // app.tv.ModelLoader2
    public final boolean handles(Object obj) {
        return true;
    }

    @Override // app.tv.ModelLoader2
    public final LoadEntry buildLoadData(Object obj, int width, int height, LoadOptions loadOptions) {
        switch (kind) {
            default:

                // Non-zero kinds expect a URL model, so anything else fails the cast.
                URL url = (URL) obj;
                return this.delegate.buildLoadData(new UrlWrapper(url.toString()), width, height, loadOptions);
            case 0:
                String str = (String) obj;
                Uri uriFromFile = null;
                // A null or empty string yields no Uri, and so returns null.
                if (!TextUtils.isEmpty(str)) {
                    if (str.charAt(0) == '/') {
                        uriFromFile = Uri.fromFile(new File(str));
                    } else {
                        Uri parse = Uri.parse(str);
                        if (parse.getScheme() == null) {
                            uriFromFile = Uri.fromFile(new File(str));
                        } else {
                            uriFromFile = parse;
                        }
                    }
                }
                if (uriFromFile != null) {
                    ModelLoader2 modelLoader2 = this.delegate;
                    // If the delegate does not handle the resulting Uri, no load data is built and
                    // null is returned.
                    if (modelLoader2.handles(uriFromFile)) {
                        return modelLoader2.buildLoadData(uriFromFile, width, height, loadOptions);
                    }
                }

        }
        return null;
    }
}
