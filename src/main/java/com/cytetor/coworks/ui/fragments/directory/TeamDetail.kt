/*
 * Shows one team on the card_user layout, using its name field for the team's name and its
 * time-summary field for the description. The team arrives as JSON under "TEAM" in the arguments;
 * when that is missing, Gson yields null and onViewCreated returns with the layout left unfilled.
 */
package com.cytetor.coworks.ui.fragments.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.Team
import com.cytetor.coworks.ui.fragments.BaseFragment

/**
 * Shows the team handed over as JSON under "TEAM".
 */
class TeamDetail : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val team = gson.fromJson(arguments?.getString("TEAM"), Team::class.java) ?: return
        view.findViewById<TextView>(R.id.name).text = team.name
        view.findViewById<TextView>(R.id.eventTimeSummary).text = team.description
    }
}
