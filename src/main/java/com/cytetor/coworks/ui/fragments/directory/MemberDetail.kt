/*
 * Shows one member on the card_user layout, read from the fragment's arguments. newInstance sets
 * no arguments, so whoever shows it must put the member's JSON under "MEMBER". When that string is
 * missing Gson yields null and onViewCreated returns, leaving the layout as inflated. The company
 * line takes the name of the member's first team, or null when the member has no teams.
 */
package com.cytetor.coworks.ui.fragments.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.UserThicck
import com.cytetor.coworks.ui.fragments.BaseFragment

/**
 * Shows the member handed over as JSON under "MEMBER".
 */
class MemberDetail : BaseFragment() {

    companion object {
        fun newInstance(): MemberDetail {
            return MemberDetail()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.card_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val member = gson.fromJson(arguments?.getString("MEMBER"), UserThicck::class.java) ?: return
        view.findViewById<TextView>(R.id.name).text = "${member.firstName} ${member.lastName}"
        view.findViewById<TextView>(R.id.eventTimeSummary).text = member.title
        view.findViewById<TextView>(R.id.member_company_name).text = member.teams?.firstOrNull()?.name
    }
}
