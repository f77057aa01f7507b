/*
 * Builds the Document entity list from the ids in DocumentBinaryController.FILES. Each entry
 * carries only its id, with title and content left null, and the order follows the concurrent
 * map's iteration rather than insertion.
 */
package com.wellato.dataadapter.sample;

import com.wellato.adapter.annotations.entity.EntityController;
import com.wellato.adapter.annotations.entity.operations.Read;

import java.util.ArrayList;
import java.util.List;

/** Lists the documents that have content. */
@EntityController(forEntity = Document.class)
public class DocumentController {
    @Read
    public List<Document> read() {
        List<Document> documents = new ArrayList<>();
        for (String id : DocumentBinaryController.FILES.keySet()) {
            Document document = new Document();
            document.setDocumentId(id);
            documents.add(document);
        }
        return documents;
    }
}
