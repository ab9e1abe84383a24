/*
 * Filters the language list of SelectLangsDialogFragment as the user searches. It stores the last
 * query in the fragment and ignores a repeated identical one. A submit filters at once, while
 * typing waits 500 ms before filtering.
 */
package com.selleria.SpeakAndTranslateFree;

final public class SearchQueryListener implements androidx.appcompat.widget.SearchView.OnQueryTextListener{
    final public SelectLangsDialogFragment owner;

    public SearchQueryListener(SelectLangsDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onQueryTextSubmit(String text) {
        // An empty submit only stores the query and does not restore the full list.
        if (!text.equals(owner.searchQuery) ) {
            owner.searchQuery = text;
            if (!owner.searchQuery.equals("")) {
                SelectLangsDialogFragment.filterLanguages(owner, owner.searchQuery);
            }
        }
        // Returning false leaves the search view to its default handling.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        if (!text.equals(owner.searchQuery) ) {
            owner.searchQuery = text;
            if (!owner.searchQuery.equals("")) {
                // run the search after a short pause in typing
                Runnable searchTask = new TaskRunnable(this, 14);
                // Removes pending callbacks on the fragment's handler before posting the next
                // delayed search.
                owner.handler.removeCallbacks(null);
                owner.handler.postDelayed(searchTask, 500);
            }
            else {
                // An empty query restores every item, hides the no-records view and shows the
                // list, without waiting.
                owner.filteredItems.clear();
                owner.filteredItems.addAll(owner.allItems);
                owner.noRecordsView.setVisibility(android.view.View.GONE);
                owner.recyclerView.setVisibility(android.view.View.VISIBLE);
                owner.adapter.notifyDataSetChanged();
            }
        }
        return false;
    }
}
