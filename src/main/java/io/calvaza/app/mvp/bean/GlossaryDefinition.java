/*
 * Immutable glossary entry pairing a node id with a title and its definition text, built through a
 * fluent builder.
 */
package io.calvaza.app.mvp.bean;

public class GlossaryDefinition {

  private final String nodeId;
  private final String title;
  private final String definition;

  /**
   * Copies the builder's current values, so later changes to the builder do not affect an entry
   * already built.
   */
  public GlossaryDefinition(final Builder builder) {
    this.nodeId = builder.nodeId;
    this.title = builder.title;
    this.definition = builder.definition;
  }

  public String getNodeId() {
    return nodeId;
  }

  public String getTitle() {
    return title;
  }

  public String getDefinition() {
    return definition;
  }


  public static class Builder {

    /**
     * All three fields start as empty strings, so a value that is never set reaches the entry as
     * "" rather than null; passing null to a setter still stores null.
     */
    private String nodeId = "";
    private String title = "";
    private String definition = "";

    public static Builder glossaryDefinition() {
      return new Builder();
    }

    public Builder withNodeId(final String nodeId) {
      this.nodeId = nodeId;
      return this;
    }

    public Builder withTitle(final String title) {
      this.title = title;
      return this;
    }

    public Builder withDefinition(final String definition) {
      this.definition = definition;
      return this;
    }

    public GlossaryDefinition build() {
      return new GlossaryDefinition(this);
    }
  }

}
