package app.tv;

/**
 * The parts of files/profiles/data.json that Settings2.loadProfileData returns: the whole tree,
 * its "profiles" object and the entry of the current server (which holds the sessions).
 */
public final class ProfileData {
    public final Object root;
    public final Object profiles;
    public final Object profile;

    public ProfileData(Object root, Object profiles, Object profile) {
        this.root = root;
        this.profiles = profiles;
        this.profile = profile;
    }
}
