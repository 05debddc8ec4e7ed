/*
 * Builds one page of filter switches. argsFor flattens a filter's entries into descriptors and
 * stores them in an argument bundle. onCreateView reads that list back and passes it to a
 * FiltersRecyclerView. Arguments must therefore come from argsFor.
 */
package io.calvaza.app.views.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.calvaza.android.ui.models.search.Filter;
import io.calvaza.android.ui.models.search.FilterEntry;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.views.search.bean.FilterDescriptorList;

public class FiltersFragment extends Fragment {
    
    private static final String ARG_FILTERS = "io.calvaza.man.args.FILTERS";
    
    /**
     * Example: index 2 and entries "A", "B" give descriptors ("A", 2, 0) and ("B", 2, 1), so each
     * row knows its filter and its entry.
     */
    public static Bundle argsFor(final int index, Filter filter) {
        Bundle args = new Bundle();
        FilterDescriptorList fds = new FilterDescriptorList();
        for (int i = 0; i < filter.getEntries().size(); i++) {
            String text = ((FilterEntry) filter.getEntries().get(i)).getText();
            fds.add(new FilterDescriptor(text, index, i));
        }
        args.putParcelable(ARG_FILTERS, fds);
        return args;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the bundle built by argsFor; without those arguments the lookup yields null.
        FilterDescriptorList argument = getArguments().getParcelable(ARG_FILTERS);
        return new FiltersRecyclerView(ApplicationInjector.applicationContext(), argument.getDescriptors());
    }
}
