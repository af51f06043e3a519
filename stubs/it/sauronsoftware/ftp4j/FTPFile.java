package it.sauronsoftware.ftp4j;

import java.util.Date;

/**
 * Stand-in for ftp4j's FTPFile (ftp4j is not served by any registry): one entry of a remote
 * listing, filled by FTPManager from commons-net's listing.
 */
public class FTPFile {

    /**
     * Unlike ftp4j's FTPFile, this stub keeps no type or link.
     */
    private String name;
    private long size;
    private Date modifiedDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
