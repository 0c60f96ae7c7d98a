package app.tv;

/** A named, identified entry with a score and a priority (RecordComparator types 13 and 14). */
public final class NamedScore {
    public final String name;
    public final String id;
    public final int score;
    public final int priority;

    public NamedScore(String name, String id, int score, int priority) {
        this.name = name;
        this.id = id;
        this.score = score;
        this.priority = priority;
    }
}
