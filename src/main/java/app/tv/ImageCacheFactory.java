/*
 * Builds an image cache chosen by caseIndex. Case 0 creates a new memory cache sized as a fraction
 * of the app's heap class. Any other value returns a disk cache in the app cache directory, sized
 * at 2% of that volume; it is created once under a lock, stored in AppUtils.settingsStore and
 * returned on every later call.
 */
package app.tv;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import java.io.File;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ImageCacheFactory extends LambdaBase implements Callback {
    /**
     * 0 selects the memory cache; any other value selects the shared disk cache.
     */
    public final int caseIndex;
    public final ImageLoaderSettings owner;

    public ImageCacheFactory(ImageLoaderSettings settings, int i) {
        super(0);
        this.caseIndex = i;
        this.owner = settings;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                Context context = this.owner.context;
                Bitmap.Config[] configs = RequestManagers.bitmapConfigs;
                // The heap fraction is 0.2, or 0.15 on a low-RAM device; if the service lookup
                // throws, 0.2 is kept.
                double d2 = 0.2d;
                try {
                    Object lowRamService = context.getSystemService(ActivityManager.class);
                    Intrinsics.checkNotNull(lowRamService);
                    if (((ActivityManager) lowRamService).isLowRamDevice()) {
                        d2 = 0.15d;
                    }
                } catch (Exception unused) {
                }
                int i2 = 0;
                ChannelItem channelItem = new ChannelItem((byte) 0, 7);
                if (d2 > 0.0d) {
                    Bitmap.Config[] configs2 = RequestManagers.bitmapConfigs;
                    // The fallback is 256 MB, used when the memory class cannot be read.
                    int i = 256;
                    try {
                        Object systemService = context.getSystemService(ActivityManager.class);
                        Intrinsics.checkNotNull(systemService);
                        ActivityManager activityManager = (ActivityManager) systemService;
                        // 1048576 is ApplicationInfo.FLAG_LARGE_HEAP, so apps that request a large
                        // heap are sized from the larger memory class.
                        i = (context.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass();
                    } catch (Exception unused) {
                    }
                    // Example: 0.2 × 256 × 1024 × 1024 = 53,687,091.2, which truncates to
                    // 53,687,091 bytes.
                    i2 = (int) (d2 * i * 1024 * 1024);
                }
                // A positive size picks ExceptionHandler with that byte count, and otherwise
                // RoundedCorners(27, …); both share channelItem with the returned
                // BitmapMemoryCache.
                return new BitmapMemoryCache(i2 > 0 ? new ExceptionHandler(i2, channelItem) : new RoundedCorners(27, channelItem), channelItem);
            default:
                AppUtils appUtils = AppUtils.INSTANCE;
                Context context2 = this.owner.context;
                FileDiskCache diskCache;
                // Locking on the AppUtils singleton ensures that concurrent callers see one disk
                // cache, never two built at once.
                synchronized (appUtils) {
                    diskCache = AppUtils.settingsStore;
                    if (diskCache == null) {
                        FileSystemAccess fileSystem = FileSystems.system;
                        CoroutineDispatcher dispatcher = Dispatchers.getIO();
                        Bitmap.Config[] configs3 = RequestManagers.bitmapConfigs;
                        File cacheDir = context2.getCacheDir();
                        if (cacheDir == null) {
                            // Without a cache directory there is nowhere to put the disk cache, so
                            // this fails fast.
                            throw new IllegalStateException("cacheDir == null");
                        }
                        cacheDir.mkdirs();
                        File imageCacheDir = FileUtils.resolveImageCacheDir(cacheDir);
                        String separator = FilePath.separator;
                        FilePath directory = Cache.toPath(imageCacheDir);
                        // 10485760 bytes (10 MB) is used if StatFs cannot read the volume.
                        long j = 10485760;
                        try {
                            File file = directory.toFile();
                            file.mkdir();
                            StatFs statFs = new StatFs(file.getAbsolutePath());
                            // 2% of the volume, kept between 10 MB and 250 MB
                            j = MathUtils.clamp((long) (statFs.getBlockCountLong() * 0.02d * statFs.getBlockSizeLong()), 10485760, 262144000);
                        } catch (Exception unused2) {
                        }
                        // Example: a 32 GiB volume gives about 687 MB, clamped down to 262,144,000
                        // bytes; a 256 MiB volume gives about 5.4 MB, raised to 10,485,760.
                        FileDiskCache newCache = new FileDiskCache(j, fileSystem, directory, dispatcher);
                        AppUtils.settingsStore = newCache;
                        diskCache = newCache;
                    }
                }
                return diskCache;
        }
    }
}
