/*
 * Shows the community's members or its companies in one list and filters whichever is showing by
 * the search text. onViewCreated builds both adapters, starts the list on members, and loads each
 * adapter from the API on the main thread, giving it both its items and its list to filter. The
 * members and companies buttons swap the list's adapter and rerun the filter, so the current
 * search text carries over to the other list. An item click hides the soft keyboard.
 */
package com.cytetor.coworks.ui.fragments.directory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.cytetor.coworks.R
import com.cytetor.coworks.ui.fragments.BaseFragment
import com.cytetor.coworks.util.listeners.OnItemClickedListener
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The community's members or companies, one list at a time, and a search over the list shown.
 */
class DirectoryFragment : BaseFragment(), OnItemClickedListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_directory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val members = MemberRVAdapter(context, this, currentCampus, gson, coworksPreferences.colorPrimaryInt)
        val companies = CompaniesRVAdapter(context, this, gson, coworksPreferences.colorPrimaryInt)
        val listRV = setupList(view, members)
        val searchField = view.findViewById<EditText>(R.id.searchField)
        // Chooses by comparing the list's current adapter with members, so it follows the last
        // button tapped; each run filters with the field's current text.
        val filter = {
            val text = searchField.text.toString()
            if (listRV.adapter == members) members.filter(text) else companies.filter(text)
        }
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = filter()
        })
        view.findViewById<View>(R.id.membersButton).setOnClickListener { listRV.adapter = members; filter() }
        view.findViewById<View>(R.id.companiesButton).setOnClickListener { listRV.adapter = companies; filter() }
        realApiService.getMembers(currentCommunity.id).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ members.addAll(it); members.setListForFilter(it) }, { Timber.e(it) })
        realApiService.getTeams(currentCommunity.id).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ companies.addAll(it); companies.setListForFilter(it) }, { Timber.e(it) })
    }

    override fun onItemClicked() {
        // requireContext and requireView throw when the fragment has no context or view; the root
        // view's window token hides the keyboard whichever field has focus.
        requireContext().getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(requireView().windowToken, 0)
    }
}
