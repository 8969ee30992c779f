/*
 * Log entry of a report section holding one text, compared by that text alone.
 */
package unnamed;

public final class LogContent extends ReportModel.Section.Entry.Log {

    public final String content;

    public LogContent(String content) {
        this.content = content;
    }

    @Override
    public final String getContent() {
        return this.content;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any Log, not just LogContent, so two logs with the same content are
        // equal whatever their class.
        if (obj instanceof ReportModel.Section.Entry.Log) {
            return this.content.equals(((ReportModel.Section.Entry.Log) obj).getContent());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses only content, matching equals; a null content fails here.
        return this.content.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Log{content=" + this.content + "}";
    }
}
