/*
 * Hosts the Compose album screen and connects it to the rest of the app. Events from
 * AlbumViewModel open the image pager with the album's URI list. EventBus messages update a
 * progress text and close the move dialog. Activity results handle the folder-access grant
 * (request 44) and the system delete confirmation (request 148). albumVM is set in onCreateView
 * before onViewCreated uses it, and qStorageUtils and the EventBus registration are set up in
 * onCreate and released in onDestroy.
 */
package com.prinero.auvilink.mirelia.ui.photos

import com.prinero.auvilink.mirelia.R
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.prinero.auvilink.activity.ImagePagerUriActivity
import com.prinero.auvilink.bean.PhotoInfo
import com.prinero.auvilink.event.TestEvent
import com.prinero.util.LogHelper
import p6.MediaStoreLoader
import p6.StorageAccess
import s6.ToastUtil
import w9.EventBusHelper
import w9.Subscribe
import java.io.Serializable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode

class AlbumCFragment : Fragment(), DeleteCallback {

    companion object {
        private const val TAG = "AlbumFragment"
    }

    /**
     * Assigned in onCreateView; setupComposeView and observeAlbumFlow read it from onViewCreated,
     * which the fragment lifecycle always calls afterwards.
     */
    private lateinit var albumVM: AlbumViewModel
    private lateinit var composeView: ComposeView
    private var progressText: TextView? = null
    private var authPromptLayout: LinearLayout? = null
    private var authDoneLayout: LinearLayout? = null
    /**
     * Created in onCreate so that delete can use it whenever the fragment is the DeleteCallback.
     */
    private lateinit var qStorageUtils: MediaStoreLoader

    /**
     * lateinit with no assignment in this class, so the MOVE_DOCS_SUCCESS handler checks
     * isInitialized before dismissing it.
     */
    private lateinit var moveDialog: AlertDialog

    /**
     * For each OpenPager event, the event's items are mapped into PhotoInfo objects and the pager
     * opens at the event's index; other event types fall through the when and are ignored.
     */
    private fun observeAlbumFlow() {
        lifecycleScope.launch {
            albumVM.events
                .flowWithLifecycle(lifecycle)  // auto-stops when Fragment is not visible
                .collect { event ->
                    when (event) {
                        is AlbumEvent.OpenPager -> {
                            val firstUri = event.items[0]     // for first image
                            val index = event.index                      // for index
                            val uris = event.items.map { item ->         // for full list
                                val bean = item as AlbumUriBean
                                PhotoInfo().apply { uri = bean.uri }
                            }
                            openImagePager(index, uris) // pass list to pager
                        }
                    }
                }
        }
    }


    /**
     * index must lie within uris, because the first log line evaluates uris[index]; with three
     * URIs and index 2, it logs the third entry and then the total 3.
     */
    private fun openImagePager(index: Int,uris: List<PhotoInfo>) {
        LogHelper.info("itl-photo","Q去大图 第${index}个图是: ${uris[index]}")
        LogHelper.info("itl-photo","Q去大图 图片总数${uris.size}")
        val intent = Intent(context, ImagePagerUriActivity::class.java).apply {
            // The cast only selects the Serializable putExtra overload; the list and its PhotoInfo
            // elements must be serializable at runtime for the intent to be written.
            putExtra("image_uris", uris as Serializable)
            putExtra("image_index", index)
        }
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        albumVM =
            ViewModelProvider(this).get(AlbumViewModel::class.java)
        // The layout must contain compose_album, which setupComposeView looks up once the view
        // exists.
        return inflater.inflate(R.layout.fragment_album_c, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qStorageUtils = MediaStoreLoader(requireContext())
        // Registration lasts from onCreate to onDestroy, so events keep arriving while the view is
        // destroyed; the nullable views are therefore accessed with safe calls.
        EventBusHelper.eventBus().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.eventBus().unregister(this)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupComposeView(view)
        observeAlbumFlow()
    }

    private fun setupComposeView(view: View) {
        composeView = view.findViewById(R.id.compose_album)
        composeView.setContent {
            AlbumScreen(
                viewModel = albumVM
            )
        }
    }

    /**
     * Dispatches on event._string. For ROOT_DOCS_ONE and CLOUD_DOCS_ONE the progress text is the
     * processing string followed by intArg, "/" and strArg; for example, intArg 3 and strArg "10"
     * append "3/10".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TestEvent) {
        if (event._string == "photos.activity.update.top.path") {
            getString(R.string.activity_album_c_top_default)
        }
        if (event._string == "ROOT_DOCS_ONE") {
            val processingText = getString(R.string.dialog_delete_processing) + event.intArg + "/" + event.strArg
            // When progressText is null, the post and the text update are both skipped.
            progressText?.post {
                progressText?.setText(processingText)
            }
        }
        if ((event._string == "CLOUD_DOCS_ONE")) {
            val processingText =
                getString(R.string.dialog_delete_processing_cloud) + event.intArg + "/" + event.strArg
            progressText?.post {
                progressText?.setText(processingText)
            }
        }
        if (event._string == "MOVE_DOCS_SUCCESS") {
            // The subscriber already runs on the main thread, so this block runs immediately; the
            // toast shows even when no move dialog exists.
            requireActivity().runOnUiThread {
                ToastUtil.show(
                    requireContext(),
                    getString(R.string.dialog_delete_result_success)
                )
                if (::moveDialog.isInitialized) moveDialog.dismiss()
            }
        }

    }


    override fun onPause() {
        LogHelper.debug(TAG, "onPause: ")
        super.onPause()
    }

    override fun onResume() {
        LogHelper.debug(TAG, "onResume: ")
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogHelper.info(TAG, "收授权回调:" + requestCode + " " + resultCode)
        // result of the folder (tree) access request
        if (requestCode == 44) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val uri = data.data
                    // Only a tree grant whose path matches this exact folder is stored; any other
                    // picked folder leads to the invalid-access toast and no grant.
                    if (uri!!.path == "/tree/primary:MireLia") {
                        // The grant is always stored. The layouts switch only while the prompt
                        // layout exists.
                        StorageAccess.instance().grant(uri)
                        if (authPromptLayout != null) {
                            authPromptLayout!!.visibility = View.GONE
                            authDoneLayout!!.visibility = View.VISIBLE
                        }
                    } else {
                        ToastUtil.show(
                            requireContext(),
                            getString(R.string.toast_tree_access_invalid)
                        )
                    }

                    LogHelper.debug(TAG, "收授权回调" + uri)
                    LogHelper.debug(TAG, "收授权回调" + uri.path)
                    LogHelper.debug(TAG, "收授权回调" + uri.authority)
                    LogHelper.debug(TAG, "收授权回调" + uri.toString())
                }
            }
        }

        // result of the delete request started in delete()
        if (requestCode == 148) {
            // Any result other than RESULT_OK, including the user cancelling, posts the cancel
            // event, so listeners always receive exactly one of the two events.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // 已同意删除文件
                    EventBusHelper.eventBus().post(TestEvent("photos.activity.q.photos.deleted"))
                }

                else -> {
                    // 取消删除
                    EventBusHelper.eventBus().post(TestEvent("photos.activity.q.photos.cancel"))
                }
            }
        }
    }

    /**
     * Request code 148 ties the system delete prompt to the matching branch in onActivityResult,
     * which reports the outcome over EventBus.
     */
    override fun delete(uris: Collection<Uri?>) {
        qStorageUtils.deleteUris(this, uris, 148)
    }

}
