package app.tv;

import java.util.ArrayList;

/** Adds the back-stack records of one pending operation (and whether each is a pop); false when there is nothing to do. */
public interface RecordGenerator {
    boolean test(ArrayList records, ArrayList isRecordPop);
}
