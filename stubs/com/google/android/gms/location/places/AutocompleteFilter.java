// Stand-in for Google Play services Places AutocompleteFilter, with its Builder.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {

    /**
     * Stored but never read back, unlike the real getTypeFilter.
     */
    private final int mTypeFilter;

    private AutocompleteFilter(int typeFilter) {
        mTypeFilter = typeFilter;
    }

    public static final class Builder {
        private int mTypeFilter = 0;

        public Builder setTypeFilter(int typeFilter) {
            mTypeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(mTypeFilter);
        }
    }
}
