package app.tv;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/** The delayed step of androidx ProfileInstallerInitializer: writes the baseline profile off the main thread. */
public final class ProfileInstallNotifier implements Runnable {
    public final Context context;
    public final int kind;

    public ProfileInstallNotifier(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        new Thread(() -> ProfileInstaller.writeProfile(this.context)).start();
    }
}
