package app.tv;

/**
 * What Settings2.loadProfileData returns: the whole data.json tree (first), its "profiles" object
 * (second) and the entry of the current server (third, also read as profile), which holds the
 * session blocks keyed by session id.
 */
public final class ProfileData extends ValueTriple {
    public final Object profile;

    public ProfileData(Object data, Object profiles, Object profile) {
        super(data, profiles, profile);
        this.profile = profile;
    }
}
