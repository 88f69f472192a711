/*
 * Fills three fields from the cached member. On save it sends all three with the member's id,
 * stores the server's reply as the cached member and navigates up. Text is sent as typed, without
 * trimming. A failed save is only logged, so the screen stays open with the edits in place.
 */
package com.cytetor.coworks.ui.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.core.CoworksPreferences;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.ui.fragments.BaseFragment;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Edits the signed-in member's name and title, caches the saved member and goes back.
 */
public class EditProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Expects a member to be cached already; the save lambda captures this object, so the id
        // sent is the one read here.
        UserThicck user = getCurrentUser();
        EditText firstName = view.findViewById(R.id.first_name_edit);
        EditText lastName = view.findViewById(R.id.last_name_edit);
        EditText title = view.findViewById(R.id.title_edit);
        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());
        title.setText(user.getTitle());
        // Each tap sends a new request, so two quick taps send the update twice.
        view.findViewById(R.id.profile_save_button).setOnClickListener(v ->
                realApiService.updateUser(user.getId(), firstName.getText().toString(), lastName.getText().toString(),
                        title.getText().toString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(saved -> {
                            // Caches the reply rather than the typed text, so later screens read
                            // the member as the server returned it.
                            coworksPreferences.put(CoworksPreferences.USER, saved);
                            getNavController().navigateUp();
                        }, Timber::e));
    }
}
