package io.calvaza.app.mvp.repository;

import io.calvaza.app.mvp.bean.GlossaryDefinition;

import java.util.List;

import rx.Single;

/**
 * This interface describes the queries on the {@link GlossaryDefinition} repository.
 */
public interface GlossaryRepository {

    /** Get all the glossary definitions in the repository. */
    Single<List<GlossaryDefinition>> getAllDefinitions();

    /** Get the definition with the node id. */
    Single<GlossaryDefinition> getDefinitionFor(String nodeId);

}
