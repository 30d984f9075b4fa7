/* Replacement for SectionedRecyclerViewAdapter, which no registry serves: sections of a header and items in one RecyclerView adapter. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** The layouts of a section's header (none when not set) and of its items. */
public final class SectionParameters {
    final Integer headerResourceId;
    final int itemResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Integer headerResourceId;
        private int itemResourceId;

        public Builder headerResourceId(int id) {
            headerResourceId = id;
            return this;
        }

        public Builder itemResourceId(int id) {
            itemResourceId = id;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
