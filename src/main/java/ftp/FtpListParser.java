/*
 * Contract for turning raw FTP listing lines into remote file entries, or failing with a parse
 * exception.
 */
package ftp;

import ftpClientLib.ftpClientImpl.FTPListParseException;

public interface FtpListParser {
    RemoteFileImpl[] parse(String[] lines) throws FTPListParseException;
}
