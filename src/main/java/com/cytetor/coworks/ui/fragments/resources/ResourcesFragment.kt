/*
 * Browses the community's resources in one list whose content is swapped in place. After loading,
 * the fetched items are grouped by category into name-to-items map entries and shown under the
 * community's name. Tapping an entry shows that category's items under the category's name, and
 * tapping an item opens its url with a view intent. ResourcesRVAdapter keeps rows as a header
 * image, a title and then the content, and picks each row's holder from its position and type.
 */
package com.cytetor.coworks.ui.fragments.resources

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.ResourcesItem
import com.cytetor.coworks.ui.fragments.BaseFragment
import com.cytetor.coworks.util.listeners.OnResourceClickedListener
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The community's resources by category: a category shows its resources, a resource opens its url.
 */
class ResourcesFragment : BaseFragment(), OnResourceClickedListener {

    private val rcAdapter = ResourcesRVAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupList(view, rcAdapter)
        realApiService.getResources(currentCommunity.id).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rcAdapter.show(currentCommunity.name, it.groupBy { item -> item.category }.entries.toList()) }, { Timber.e(it) })
    }

    override fun onResourceClicked(resource: Any, view: View) {
        if (resource is ResourcesItem) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(resource.url)))
        } else {
            // Anything other than a ResourcesItem is taken as a category entry, the only other
            // kind the adapter places after its two header rows.
            val category = resource as Map.Entry<String, List<ResourcesItem>>
            rcAdapter.show(category.key, category.value)
        }
    }
}

/**
 * Rows: the header image, a title, then categories (name to its resources) or resources. The
 * category and resource holders get the rows list itself and read it by adapter position.
 */
class ResourcesRVAdapter(private val listener: OnResourceClickedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = ArrayList<Any>()

    fun show(title: String, content: List<Any>) {
        rows.clear()
        // For example, three categories give five rows: the header drawable id at 0, the title at
        // 1, and the entries at 2 to 4.
        rows.addAll(listOf(R.drawable.ic_resources_header, title) + content)
        notifyDataSetChanged()
    }

    /**
     * Positions 0 and 1 give types 0 and 1, header and title; later rows give 3 for a
     * ResourcesItem and 2 for anything else, a category.
     */
    override fun getItemViewType(position: Int) = if (position < 2) position else if (rows[position] is ResourcesItem) 3 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> ResourcesListHeaderImageRVHolder(inflater.inflate(R.layout.card_resource_header, parent, false), parent.context, emptyList())
            1 -> ListTitleRVHolder(inflater.inflate(R.layout.card_resource_title, parent, false))
            2 -> ListCategoryRVHolder(inflater.inflate(R.layout.card_resource, parent, false), rows, listener)
            else -> ListItemRVHolder(inflater.inflate(R.layout.card_resource, parent, false), rows, listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        when (holder) {
            is ResourcesListHeaderImageRVHolder -> holder.resourcesImageImageview.setImageResource(row as Int)
            is ListTitleRVHolder -> holder.resourcesTitleText.text = row as String
            is ListCategoryRVHolder -> {
                // The key is the category name and the count is how many items that category
                // holds.
                val category = row as Map.Entry<*, List<*>>
                holder.itemText.text = category.key as String
                holder.itemIcon.setImageResource(R.drawable.ic_resource_placeholder)
                holder.resource_count_label.text = category.value.size.toString()
            }
            is ListItemRVHolder -> {
                holder.itemText.text = (row as ResourcesItem).name
                holder.itemIcon.setImageResource(R.drawable.ic_resource_placeholder)
            }
        }
    }

    override fun getItemCount() = rows.size
}
