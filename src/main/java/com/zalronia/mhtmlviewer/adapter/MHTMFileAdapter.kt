/*
 * Lists MHTML files in a RecyclerView, each row showing the file name and a detail line built from
 * its modification time and size. Tapping the row body opens the file, and the more-options icon
 * opens a popup menu whose items open, delete, rename or share it. Every action goes to
 * PopUpMenuClickListener with the MhtmlModel at that row's position. The adapter never changes the
 * files or mhtmlFileList itself.
 */
package com.zalronia.mhtmlviewer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.utils.MhtmlModel
import android.view.View

/**
 * An adapter for mhtml file list in Recycler view
 */
class MHTMFileAdapter(
    private val context: Context,
    private val mhtmlFileList: ArrayList<MhtmlModel>,
    private val listener: PopUpMenuClickListener
) :
    RecyclerView.Adapter<MHTMFileAdapter.MHTMLViewHolder>() {

    /**
     * Caches the four views of one row so that binding only assigns text and click handlers.
     */
    inner class MHTMLViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        val tvFileDetail: TextView = itemView.findViewById(R.id.tvFileDetail)
        val imgMoreOption: ImageView = itemView.findViewById(R.id.imgMoreOption)
        val layoutFileDetail: LinearLayout = itemView.findViewById(R.id.layoutFileDetail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHTMLViewHolder {
        return MHTMLViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_mhtml_file_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mhtmlFileList.size
    }

    override fun onBindViewHolder(holder: MHTMLViewHolder, position: Int) {
        holder.tvFileName.text = mhtmlFileList[position].fileName
        // Joins the two values with " | ", so a lastModified of A and a size of B reads "A | B".
        holder.tvFileDetail.text =
            mhtmlFileList[position].lastModified + " | " + mhtmlFileList[position].fileSize

        // A tap on the row body and the menu's open item both lead to openMHTMLFile, which gives
        // two ways to open the same file.
        holder.layoutFileDetail.setOnClickListener {
            listener.openMHTMLFile(mhtmlFileList[position])
        }

        holder.imgMoreOption.setOnClickListener {
            // Built with the adapter's own context rather than the parent's, and anchored to the
            // icon so the menu appears beside it. A new menu is created and inflated on every tap.
            val popupMenu: PopupMenu = PopupMenu(context, holder.imgMoreOption)
            popupMenu.inflate(R.menu.popup_menu)
            // The item listener is attached right after show(), and it is in place before the user
            // can pick an item.
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_openFile -> {
                        listener.openMHTMLFile(mhtmlFileList[position])
                    }
                    R.id.menu_delete -> {
                        listener.deleteMHTMLFile(mhtmlFileList[position])
                    }
                    R.id.menu_rename -> {
                        listener.renameMHTMLFileName(mhtmlFileList[position])
                    }
                    R.id.menu_share -> {
                        listener.shareMHTMLFile(mhtmlFileList[position])
                    }
                }
                // Reports every menu click as handled, including any item id not matched above.
                return@setOnMenuItemClickListener true
            }
        }
    }

    /**
     * For clicking on popup menu item
     */
    interface PopUpMenuClickListener {
        fun openMHTMLFile(mhtmlModel: MhtmlModel)
        fun deleteMHTMLFile(mhtmlModel: MhtmlModel)
        fun renameMHTMLFileName(mhtmlModel: MhtmlModel)
        fun shareMHTMLFile(mhtmlModel: MhtmlModel)
    }
}
