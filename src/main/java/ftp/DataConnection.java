package ftp;

import ftpClientLib.ftpClientImpl.FTPDataTransferException;

import java.net.Socket;

/**
 * Each data transfer opens its socket here, and dispose releases resources once the transfer is
 * done.
 */
public interface DataConnection {

    /**
     * Open new socket.
     * 
     * @return socket
     * @throws FTPDataTransferException
     */
    Socket openDataSocket() throws FTPDataTransferException;

    /**
     * Free resources after transmit data.
     */
    void dispose();
}
