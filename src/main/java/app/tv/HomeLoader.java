package app.tv;

/** Reloads Home's rows after the sync changed the profile data, when Home has left its reload. */
public final class HomeLoader {
    private HomeLoader() {
    }

    public static void loadHome() {
        HomeAction reload = MineTask.profileCache;
        if (reload != null) {
            reload.invoke();
        }
    }
}
