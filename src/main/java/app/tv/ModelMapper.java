/*
 * Converts an image-request model into another form, using Coil's Options, according to the kind
 * given at construction. Bytes become a ByteBuffer, a local Uri becomes a File, and an HttpUrl
 * becomes its string. A resource id or a named android.resource Uri becomes a numeric
 * android.resource Uri, and any other kind parses a String as a Uri. A null result means this kind
 * does not handle the model.
 */
package app.tv;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import coil.request.Options;
import okhttp3.HttpUrl;

public final class ModelMapper {
    /**
     * 0 is bytes, 1 a file Uri, 2 an HttpUrl, 3 a resource id and 4 an android.resource Uri; any
     * other value means a String. map casts obj to the matching type.
     */
    public final int kind;

    public ModelMapper(int kind) {
        this.kind = kind;
    }

    public final Object map(Object obj, Options options) {
        int i = this.kind;
        if (i == 0) {
            return ByteBuffer.wrap((byte[]) obj);
        }
        if (i == 1) {
            Uri uri = (Uri) obj;
            if (!isAssetUri(uri)) {
                String scheme = uri.getScheme();
                // Only schemeless or file Uris with an absolute path and at least one segment
                // qualify. A schemeless "/data/a.png" becomes a File of the whole string, while a
                // file Uri becomes a File of its path.
                if (scheme == null || scheme.equals("file")) {
                    String path = uri.getPath();
                    if (path == null) {
                        path = "";
                    }
                    if (path.length() > 0 && path.charAt(0) == '/' && ((String) ListUtils.firstOrNull(uri.getPathSegments())) != null) {
                        if (!Intrinsics.areEqual(uri.getScheme(), "file")) {
                            return new File(uri.toString());
                        }
                        String filePath = uri.getPath();
                        if (filePath != null) {
                            return new File(filePath);
                        }
                    }
                }
            }
            return null;
        }
        if (i == 2) {
            return ((HttpUrl) obj).toString();
        }
        if (i == 3) {
            int resId = ((Number) obj).intValue();
            Context context = options.getContext();
            try {
                // For an unknown id, getResourceEntryName throws NotFoundException, which yields
                // null instead of a Uri.
                if (context.getResources().getResourceEntryName(resId) == null) {
                    return null;
                }
                return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        if (i != 4) {
            return Uri.parse((String) obj);
        }
        Uri resourceUri = (Uri) obj;
        if (!Intrinsics.areEqual(resourceUri.getScheme(), "android.resource")) {
            return null;
        }
        String authority = resourceUri.getAuthority();
        if (authority == null || StringUtils.isBlank(authority) || resourceUri.getPathSegments().size() != 2) {
            return null;
        }
        String packageName = resourceUri.getAuthority();
        if (packageName == null) {
            packageName = "";
        }
        Resources resourcesForApplication;
        try {
            resourcesForApplication = options.getContext().getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is rethrown unchecked, since map declares no checked exceptions.
            throw sneakyThrow(e);
        }
        List<String> pathSegments = resourceUri.getPathSegments();
        String type = pathSegments.get(0);
        String name = pathSegments.get(1);
        int identifier = resourcesForApplication.getIdentifier(name, type, packageName);
        if (identifier == 0) {
            throw new IllegalStateException(("Invalid android.resource URI: " + resourceUri).toString());
        }
        return Uri.parse("android.resource://" + packageName + "/" + identifier);
    }

    // A file Uri under /android_asset/ names an asset, not a file.
    private static boolean isAssetUri(Uri uri) {
        return "file".equals(uri.getScheme()) && "android_asset".equals(ListUtils.firstOrNull(uri.getPathSegments()));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
