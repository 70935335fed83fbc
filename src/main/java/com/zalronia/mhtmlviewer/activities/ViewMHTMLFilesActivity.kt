/*
 * Finds MHT and MHTML files in storage the app can reach and lists them, with options to open,
 * rename, share or delete each one, or to pick a file by hand. onCreate sets the theme, builds the
 * list and its adapter, and starts browseAllMHTMLFiles. That scan runs LoadDirectory over each
 * directory on an IO coroutine, then reads Constants.allFileList on the main thread and turns each
 * file into a row. Picking uses the document picker and HandlePathOz on Android Q and above, or
 * ChooserDialog below Q. Both routes, like tapping a row, end in goToMHTMLFileBrowseActivity. The
 * adapter's menu callbacks change mhtmlFileList, the list that backs the rows.
 */
package com.zalronia.mhtmlviewer.activities

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.onimur.handlepathoz.HandlePathOz
import br.com.onimur.handlepathoz.HandlePathOzListener
import br.com.onimur.handlepathoz.model.PathOz
import com.google.android.material.button.MaterialButton
import com.obsez.android.lib.filechooser.ChooserDialog
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.adapter.MHTMFileAdapter
import com.zalronia.mhtmlviewer.utils.AdaptiveBanner
import com.zalronia.mhtmlviewer.utils.AppPreference
import com.zalronia.mhtmlviewer.utils.Constants
import com.zalronia.mhtmlviewer.utils.LoadDirectory
import com.zalronia.mhtmlviewer.utils.MhtmlModel
import com.zalronia.mhtmlviewer.utils.VersionChecker
import com.zalronia.mhtmlviewer.utils.toast
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's menu-click listener and as HandlePathOz's single-URI listener, so both
 * kinds of callbacks land in this activity.
 */
class ViewMHTMLFilesActivity : AppCompatActivity(),
    MHTMFileAdapter.PopUpMenuClickListener, HandlePathOzListener.SingleUri {

    /**
     * The same list object is handed to the adapter in onCreate, so every change here is followed
     * by notifyDataSetChanged.
     */
    private var mhtmlFileList = ArrayList<MhtmlModel>()
    var adapter: MHTMFileAdapter? = null
    lateinit var recyclerViewMhtmlFile: RecyclerView
    lateinit var progressBar: ProgressBar
    private lateinit var handlePathOz: HandlePathOz
    lateinit var layoutMhtml: LinearLayout

    /**
     * Registered as a property initializer, so registration happens when the activity is
     * constructed, as the Activity Result API requires. The persistable read grant keeps the
     * picked URI readable. handlePathOz then resolves it to a path and calls back
     * onRequestHandlePathOz.
     */
    private val mhtFileResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result != null) {
                val data: Intent? = result.data
                data?.data?.also { uri ->
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    handlePathOz.getRealPath(uri)
                }
            }
        }

    /**
     * Characters refused in a new file name. A single match anywhere rejects the whole name.
     */
    val FILE_NAME_PATTERN = "[/:*?<>|]"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated views pick it up.
        if (AppPreference(this).isNightModeOn()) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.Theme_MhtmlViewer)
        }
        setContentView(R.layout.activity_view_mhtmlfiles)

        recyclerViewMhtmlFile = findViewById(R.id.recyclerViewMhtmlFile)
        progressBar = findViewById(R.id.progressBar)
        layoutMhtml = findViewById(R.id.layoutMhtml)
        val layoutAdContainer: LinearLayout = findViewById(R.id.layoutAdContainer)
        val btnPickMhtFile:MaterialButton=findViewById(R.id.btnPickMhtFile)

        // The activity is both the context and the listener, so resolved paths arrive in
        // onRequestHandlePathOz.
        handlePathOz= HandlePathOz(this,this)

        recyclerViewMhtmlFile.setHasFixedSize(true)
        recyclerViewMhtmlFile.layoutManager = LinearLayoutManager(this)
        adapter = MHTMFileAdapter(this, mhtmlFileList, this)
        recyclerViewMhtmlFile.adapter = adapter

        browseAllMHTMLFiles()

        AdaptiveBanner.showAdaptiveBanner(this, layoutAdContainer)

        btnPickMhtFile.setOnClickListener {
            // On Q and above the picker accepts any MIME type, and the extension is checked later
            // in onRequestHandlePathOz. Below Q, ChooserDialog only offers mht and mhtml files and
            // returns a path directly.
            if (VersionChecker.isAndroidQOrAbove()) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or intent.flags
                mhtFileResultLauncher.launch(intent)
            } else {
                ChooserDialog(this)
                    .withStartFile(Environment.getExternalStorageDirectory().absolutePath)
                    .withStartFile(Environment.getExternalStorageState() + "/")
                    .withFilter(false, false, "mht", "mhtml")
                    .titleFollowsDir(true)
                    .displayPath(true)
                    .customizePathView { pathView -> pathView.gravity = Gravity.END }
                    .withChosenListener { path, pathFile -> goToMHTMLFileBrowseActivity(path!!) }
                    .build()
                    .show()
            }
        }
    }

    private fun browseAllMHTMLFiles() {
        // Cleared first so that a repeated scan does not pile new results on top of old ones in
        // the shared list.
        Constants.allFileList.clear()
        progressBar.visibility=View.VISIBLE

        // Directory walking runs on the IO dispatcher. Views are touched only inside the
        // withContext(Dispatchers.Main) block below.
        CoroutineScope(Dispatchers.IO).launch {
            val allDirectories = ArrayList<String>()

            val documentsDirectories = getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)
            val downloadDirectories = getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)
            val cacheDirectories = externalCacheDirs

            // Below Q the whole external storage root is scanned as well. On Q and above only the
            // app's own directories are scanned.
            if(!VersionChecker.isAndroidQOrAbove()) {
                Environment.getExternalStorageDirectory()?.absolutePath?.let { allDirectories.add(it) }
            }

            // getExternalFilesDirs can return null entries for volumes that are not available,
            // hence the safe calls.
            documentsDirectories.forEach { documentDirectory ->
                documentDirectory?.absolutePath?.let { allDirectories.add(it) }
            }

            downloadDirectories.forEach { downloadDirectory ->
                downloadDirectory?.absolutePath?.let { allDirectories.add(it) }
            }

            cacheDirectories.forEach { cacheDirectory ->
                cacheDirectory?.absolutePath?.let { allDirectories.add(it) }
            }

            filesDir?.absolutePath?.let { allDirectories.add(it) }

            for (directoryPath in allDirectories) {
                val directory = File(directoryPath)
                LoadDirectory.loadDirectoryFiles(directory, false)
            }

            // Displays all the collected MHTML files in recycler view. If no file exists, displays no file message
            withContext(Dispatchers.Main) {
                // Filled by the LoadDirectory calls above, which finish before this block runs.
                val allFileList = Constants.allFileList
                if (allFileList.isNotEmpty()) {
                    layoutMhtml.visibility = View.GONE
                    recyclerViewMhtmlFile.visibility = View.VISIBLE
                    for (file in allFileList) {
                        val date = Date(file.lastModified())
                        // The pattern gives the short weekday name, the day of the month and a
                        // 12-hour time with no AM/PM marker.
                        val sdf =
                            SimpleDateFormat("EEE dd, hh:mm", Locale.getDefault())
                        val dateString = sdf.format(date)
                        mhtmlFileList.add(MhtmlModel(file.name, size(file.length()), file.path, dateString))
                    }
                    progressBar.visibility = View.GONE
                    adapter?.notifyDataSetChanged()
                } else {
                    layoutMhtml.visibility = View.VISIBLE
                    recyclerViewMhtmlFile.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    // On Q and above, the empty state explains storage restrictions instead of
                    // only saying that no file was found.
                    if (VersionChecker.isAndroidQOrAbove()) {
                        findViewById<ImageView>(R.id.imgFolderIcon).setImageResource(R.drawable.ic_security)
                        findViewById<TextView>(R.id.tvNoFileMsg).text = getString(R.string.str_security_mht_msg)
                    }
                }
            }
        }
    }

    /**
     * Picks the largest unit whose divider is not above the size. For example, 1536 skips TB, GB
     * and MB and matches 1024, giving "1.5 KB". Because the last divider is 1, any size of 1 or
     * more finds a unit, so s is set before the !!. Zero or negative sizes return "0 KB".
     */
    internal fun size(size: Long): String {
        val dividers = longArrayOf(1099511627776L, 1073741824L, 1048576L, 1024L, 1L)
        val units = arrayOf("TB", "GB", "MB", "KB", "B")
        if (size > 0) {
            var s: String? = null
            for (i in dividers.indices) {
                val divider = dividers[i]
                if (size >= divider) {
                    s = format(size, divider, units[i])
                    break
                }
            }
            return s!!
        }
        return "0 KB"
    }

    /**
     * "#,##0.#" keeps at most one decimal and groups thousands. For example, 1572864 / 1048576
     * formats as "1.5 MB", and 500 bytes with divider 1 gives "500 B".
     */
    private fun format(size: Long, divider: Long, unit: String): String {
        var value = size.toDouble()
        val decimalFormat = DecimalFormat("#,##0.#")
        if (divider > 1) {
            value /= divider
        }
        return decimalFormat.format(value) + " " + unit
    }

    override fun openMHTMLFile(mhtmlModel: MhtmlModel) {
        goToMHTMLFileBrowseActivity(mhtmlModel.filePath)
    }

    private fun goToMHTMLFileBrowseActivity(filePath: String) {
        val intent = Intent(this, MHTMLFileBrowseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // The viewer receives the path under "file_path" and the flag "view_mhtml_files" set to
        // true.
        intent.putExtra("file_path", filePath)
        intent.putExtra("view_mhtml_files", true)
        startActivity(intent)
    }

    override fun renameMHTMLFileName(mhtmlModel: MhtmlModel) {
        val alertDialog = AlertDialog.Builder(this, R.style.CustomAlertDialog)
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_rename_dialog, null)
        val editTextRename: EditText = layout.findViewById(R.id.editTextRename)
        val btnCancel: Button = layout.findViewById(R.id.btnCancel)
        val btnChange: Button = layout.findViewById(R.id.btnChange)
        val tvCharsNotSupport: TextView = layout.findViewById(R.id.tvCharsNotSupport)
        alertDialog.setView(layout)

        editTextRename.setText(mhtmlModel.fileName)
        // Puts the cursor just before the last dot, so the base name can be edited. For "page.mht"
        // the cursor lands at index 4.
        if(mhtmlModel.fileName.length>mhtmlModel.fileName.lastIndexOf(".")){
                editTextRename.setSelection(mhtmlModel.fileName.lastIndexOf("."))
        }
        val dialog = alertDialog.create()
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnChange.setOnClickListener {
            if (editTextRename.text.toString().isNotEmpty()) {
                val newFileName = editTextRename.text.toString()
                // find() matches any single bad character, so "a/b" shows the
                // unsupported-characters message and nothing is renamed.
                val pattern = Pattern.compile(FILE_NAME_PATTERN)
                val m = pattern.matcher(newFileName)
                if (m.find()) {
                    tvCharsNotSupport.visibility = View.VISIBLE
                } else {
                    tvCharsNotSupport.visibility = View.GONE
                    if (mhtmlModel.fileName == newFileName) {
                        toast("Enter a new file name")
                    } else {
                        val currentFile = File(mhtmlModel.filePath)
                        // Keeps the directory part with its trailing slash. For example,
                        // "/x/y/page.mht" becomes "/x/y/".
                        val renamedFilePath = mhtmlModel.filePath.substring(0,mhtmlModel.filePath.lastIndexOf("/")+1)
                        // ".mht" is added only when the name does not already contain ".mht". So
                        // "notes" becomes "notes.mht", while "notes.mhtml" stays as typed.
                        currentFile.renameTo(
                            if (newFileName.contains(".mht")) {
                                File(renamedFilePath + newFileName)
                            } else {
                                File( renamedFilePath + newFileName + ".mht")
                            }
                        )
                        // The row is taken out and put back with its new name. The activity is
                        // then restarted below so the list is rebuilt by a fresh scan.
                        mhtmlFileList.remove(mhtmlModel)
                        mhtmlModel.fileName = newFileName
                        mhtmlFileList.add(mhtmlModel)
                        adapter?.notifyDataSetChanged()

                        toast("File is renamed successfully")
                        dialog.dismiss()

                        // Reopen this screen so the list is reloaded
                        val reloadIntent = Intent(this, ViewMHTMLFilesActivity::class.java)
                        reloadIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(reloadIntent)
                        finish()
                    }
                }
            } else {
                toast("Enter a valid file name")
            }
        }
        dialog.show()
    }

    override fun shareMHTMLFile(mhtmlModel: MhtmlModel) {
        try {
            // The authority must match the FileProvider declared for this package, or no URI can
            // be built.
            val fileUri: Uri = FileProvider.getUriForFile(this, "$packageName.provider", File(mhtmlModel.filePath))

            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "*/*"
            // Lets the app chosen from the chooser read the content URI.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
            startActivity(Intent.createChooser(shareIntent, "Share MHT Using..."))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No app is able to perform this action", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The row is removed whether or not the file still existed. Removing the last row switches to
     * the empty-state layout.
     */
    override fun deleteMHTMLFile(mhtmlModel: MhtmlModel) {
        val file = File(mhtmlModel.filePath)
        if (file.exists()) {
            file.delete()
        }
        mhtmlFileList.remove(mhtmlModel)
        adapter?.notifyDataSetChanged()
        toast("File is successfully deleted")
        if (mhtmlFileList.isEmpty()) {
            layoutMhtml.visibility = View.VISIBLE
            recyclerViewMhtmlFile.visibility = View.GONE
        }
    }

    /**
     * The extension is the text after the last dot; "page.mhtml" gives "mhtml". The comparison is
     * case-sensitive, so only lowercase mht and mhtml open. Anything else shows the
     * file-not-allowed dialog.
     */
    override fun onRequestHandlePathOz(pathOz: PathOz, tr: Throwable?) {
        val path=pathOz.path
        val fileExtension:String=path.substring(path.lastIndexOf(".")+1,path.length)

        if(fileExtension=="mht" || fileExtension=="mhtml"){
            goToMHTMLFileBrowseActivity(path)
        }
        else{
            val layout = LayoutInflater.from(this).inflate(R.layout.layout_file_not_allowed, null)
            val imgCloseDialog: ImageView = layout.findViewById(R.id.imgCloseDialog)

            val materialAlertDialog = AlertDialog.Builder(this)
            val dialog = materialAlertDialog.create()
            dialog.setView(layout)
            imgCloseDialog.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * Asks HandlePathOz to delete its temporary files when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handlePathOz.deleteTemporaryFiles()
    }
}
