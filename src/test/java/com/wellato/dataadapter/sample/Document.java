/*
 * Plain bean mapped as the "Document" entity: documentId is the primary key, published under the
 * attribute name "id", while title and the InputStream content keep their field names; the getters
 * and setters are how the adapter reads and fills each field.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.Entity;
import com.wellato.adapter.annotations.entity.EntityAttribute;
import com.wellato.adapter.annotations.param.PrimaryKey;

import java.io.InputStream;

/** A static entity whose content is a binary field. */
@Entity(name = "Document")
public class Document {
    @PrimaryKey
    @EntityAttribute(name = "id")
    private String documentId;

    @EntityAttribute
    private String title;

    @EntityAttribute
    private InputStream content;

    public String getDocumentId() { return documentId; }
    public void setDocumentId(String documentId) { this.documentId = documentId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public InputStream getContent() { return content; }
    public void setContent(InputStream content) { this.content = content; }
}
