package app.tv;

/** The four resources PlayerListener kind 4 releases together on a playback-parameters change. */
public final class ResourceHolder {
    public final ResourceLoader primary;
    public final ResourceLoader secondary;
    public final ResourceLoader tertiary;
    public final ResourceLoader quaternary;

    public ResourceHolder(ResourceLoader primary, ResourceLoader secondary, ResourceLoader tertiary, ResourceLoader quaternary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
    }
}
