/*
 * Serializable holder for one IMUploadFileData, exposed both as a public field and through
 * accessors.
 */
package com.zalravex.app.model.im;

import java.io.Serializable;

public class IMUploadData implements Serializable {
    public IMUploadFileData file;

    public IMUploadFileData getFile() {
        return file;
    }

    public void setFile(IMUploadFileData file) {
        this.file = file;
    }
}
