// Stand-in for the FTP client library's remote file entry (EZFtpFile), with the field names the app
// reads (the modification date is not kept: nothing reads it).
package ftpClientLib;

import java.util.Date;

public final class EZFtpFile {
    /** 0 = file, 1 = directory. */
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;

    /** name */
    public final String b;
    /** remote directory */
    public final String c;
    /** type: TYPE_FILE or TYPE_DIRECTORY */
    public final int d;
    /** size in bytes */
    public final long e;

    public EZFtpFile(String name, String remotePath, int type, long size, Date modified) {
        this.b = name;
        this.c = remotePath;
        this.d = type;
        this.e = size;
    }
}
