package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.module.AppGlideModule;

import app.tv.ImageLoaderConfig;
import app.tv.ImageRequests;

/** Glide under its short name: find the generated module, set up and tear down the shared instance. */
public final class a {
    /** The running Glide instance, null until set up and after tear-down. */
    public static volatile Glide q;

    private a() {
    }

    /** The app's generated Glide module (GeneratedAppGlideModule is package-private, so typed as its public base), or null when the app has none. */
    public static AppGlideModule b(Context context) {
        try {
            Class<?> impl = Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl");
            return (AppGlideModule) impl.getDeclaredConstructor(Context.class)
                    .newInstance(context.getApplicationContext());
        } catch (ClassNotFoundException e) {
            if (Log.isLoggable("Glide", Log.WARN)) {
                Log.w("Glide", "No generated Glide module found; the defaults are used.");
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException("GeneratedAppGlideModuleImpl could not be created", e);
        }
    }

    /** Stops the running instance, so that the next set-up takes effect. */
    public static synchronized void e() {
        Glide.tearDown();
        q = null;
    }

    /**
     * Sets Glide up with the config's log level and, when given, its source pool. Glide finds the
     * generated module itself, so the module passed here is not applied a second time.
     */
    public static synchronized void c(Context context, ImageLoaderConfig cfg, AppGlideModule module) {
        GlideBuilder builder = new GlideBuilder().setLogLevel(cfg.logLevel);
        if (cfg.sourceExecutor != null) {
            builder.setSourceExecutor(cfg.sourceExecutor.toGlideExecutor());
        }
        Glide.init(context.getApplicationContext(), builder);
        q = Glide.get(context.getApplicationContext());
    }

    /** Image loads bound to the context's lifecycle (Glide.with), as ImageLoader uses them. */
    public static ImageRequests g(Context context) {
        return new ImageRequests(Glide.with(context));
    }
}
