/*
 * Holds one FTP reply code and its message lines, with a 2xx success test and a readable dump.
 */
package ftp;

public final class FtpReply {

    public int replyCode;
    public final String[] messageLines;

    public FtpReply(int replyCode_, String[] messageLines_) {
        replyCode = 0;
        replyCode = replyCode_;
        messageLines = messageLines_;
    }

    /**
     * True only for codes 200 to 299: 226 gives df 26, which passes, while 150 gives -50 and 331
     * gives 131, which both fail.
     */
    public final boolean isPositive() {
        int df = replyCode - 200;
        return df >= 0 && df < 100;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(FtpReply.class.getName());
        sb.append(" [code=");
        sb.append(replyCode);
        sb.append(", message=");
        int i = 0;
        // Joins the lines with single spaces, and an empty array yields "message=]".
        do {
            if (i >= messageLines.length) {
                break;
            }
            if (i > 0) {
                sb.append(" ");
            }
            sb.append(messageLines[i]);
            i++;
        } while (true);
        sb.append("]");
        return sb.toString();
    }
}
