package app.tv;

/** QueryBuilder.showResumeDialog's choice: row 0 resumes at startPos, any other row starts over (0). */
public final class ResumeCallback implements Action {
    public final long startPos;
    public final Action onResult;

    public ResumeCallback(long startPos, Action onResult) {
        this.startPos = startPos;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object index) {
        int row = index instanceof Number ? ((Number) index).intValue() : 0;
        return onResult.invoke(Long.valueOf(row == 0 ? startPos : 0L));
    }
}
