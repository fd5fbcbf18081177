// Stand-in for the ad SDK's log writer.
package unnamed;

public class LogWriterImpl extends LogWriter {
    public LogWriterImpl(LogSink sink) {
    }
}
