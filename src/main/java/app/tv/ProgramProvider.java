package app.tv;

public interface ProgramProvider {
    /**
     * Interface constant, so every implementation shares this one Cache.
     */
    Cache DEFAULT_CACHE = new Cache(25);

    AudioDecoder load(Channel channel);

    boolean contains(Channel channel);

    int getPriority(Channel channel);
}
