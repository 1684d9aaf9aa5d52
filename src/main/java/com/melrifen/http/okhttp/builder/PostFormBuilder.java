/*
 * Builds a POST form body and picks its encoding from whether any FileInput was added. With no
 * files, params become an application/x-www-form-urlencoded FormBody. With files, params become
 * text parts of a multipart/form-data body, followed by one part per file. In that case each
 * file's content type is guessed from its filename.
 */
package com.melrifen.http.okhttp.builder;

import com.melrifen.http.okhttp.request.OKHttpTask;
import com.melrifen.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST of a form: url-encoded, or multipart when files are added.
 */
public class PostFormBuilder extends BaseRequestBuilder {
    /**
     * Accumulates across addFiles calls and is never cleared, so calling addFiles twice sends both
     * lists.
     */
    private final List<FileInput> files = new ArrayList<>();

    public PostFormBuilder addFiles(List<FileInput> fileInputs) {
        // A null list is ignored rather than rejected.
        if (fileInputs != null) {
            files.addAll(fileInputs);
        }
        return this;
    }

    @Override
    public RequestCall build(OKHttpTask task) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is sent as an empty field; for example key=null goes out as
                    // "key=".
                    form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            body = form.build();
        } else {
            // The FORM type makes the body multipart/form-data, which is what servers expect for
            // file uploads.
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            for (FileInput input : files) {
                // The guess uses the platform's filename-extension map, for example "photo.jpg"
                // gives image/jpeg; an unknown extension gives null and falls back to
                // application/octet-stream.
                String type = URLConnection.getFileNameMap().getContentTypeFor(input.filename);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(input.key, input.filename, RequestBody.create(mediaType, input.file));
            }
            body = multipart.build();
        }
        return new RequestCall(requestBuilder().post(body).build());
    }

    /**
     * One file part: key is the form field name, filename is the name sent to the server and the
     * one used for the type guess, and file supplies the bytes.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
