/*
 * Shows the contacts recorded by MessageFragment in a ListView. The adapter wraps the shared
 * static list itself, so the view lists the entries that list holds. If nothing has been sent yet,
 * the list is still null and the ListView is left without an adapter.
 */
package com.example.benswissa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SaveFragment extends Fragment {

    /**
     * Static, so every instance overwrites the same adapter and list view with those of the latest
     * view.
     */
    static ListViewAdapter adapter;
    static ListView listView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_save, container, false);
        if (MessageFragment.arrayContact != null)
        {
            adapter = new ListViewAdapter(getActivity(), MessageFragment.arrayContact);
            listView = view.findViewById(R.id.contacts_list_view);
            listView.setAdapter(adapter);
        }
        return view;
    }


}
