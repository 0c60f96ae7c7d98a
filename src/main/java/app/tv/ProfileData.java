package app.tv;

/**
 * What Settings2.loadProfileData returns: the whole data.json tree (first, also root), its
 * "profiles" object (second, also profiles) and the entry of the current server (third, also
 * profile), which holds the session blocks keyed by session id.
 */
public final class ProfileData extends ValueTriple {
    public final Object root;
    public final Object profiles;
    public final Object profile;

    public ProfileData(Object data, Object profiles, Object profile) {
        super(data, profiles, profile);
        this.root = data;
        this.profiles = profiles;
        this.profile = profile;
    }
}
