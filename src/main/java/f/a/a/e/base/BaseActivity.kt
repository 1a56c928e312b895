/*
 * Abstract activity base that routes permission results to a PermissionHandler callback, and
 * shows, hides or toasts a LoadingViewModel's load and error state. It also offers keyboard
 * helpers and passes activity results on to its fragments. Subclasses supply initViews and must
 * assign mPermissionHandler, with a callback set, before any permission result arrives, or the
 * lateinit access or the !! throws.
 */
package f.a.a.e.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import f.a.a.e.permission.PermissionHandler
import app.gamezone.viewmodel.LoadingViewModel
import app.gamezone.view.ProgressDialog2
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

abstract class BaseActivity : AppCompatActivity() {

    @JvmField val tag: String = "BaseActivity"
    lateinit var mPermissionHandler: PermissionHandler

    abstract fun initViews()

    /**
     * Only the first grant result decides the outcome: with two permissions asked, first granted
     * and second denied, onPermissionGranted is called. An empty result, as when the request is
     * cancelled, counts as denied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.d("CheckingSSSSSSSSSS", "onRequestPermissionResult: ")
        when {
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> mPermissionHandler.callback!!.onPermissionGranted(
                requestCode
            )
            else -> mPermissionHandler.callback!!.onPermissionDenied(requestCode)
        }
    }

    /**
     * initViews runs only from this overload, which the framework calls for activities declared
     * with persistableMode persistAcrossReboots.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        initViews()
    }

    /**
     * Observers are tied to this activity's lifecycle, so they get updates only while it is
     * started and are removed when it is destroyed.
     */
    fun observeViewModel(viewModel: LoadingViewModel) { // Monitor the load status
        viewModel.loading.observe(this, Observer {
            if (it) {
                if (!isFinishing) ProgressDialog2.showProgress(this, false).show()
            } else {
                if (!isFinishing) ProgressDialog2.showProgress(this, false).dismiss()
            }
        })
        // Monitor the error message
        viewModel.error.observe(this, Observer { if (!isFinishing) ProgressDialog2.showProgress(this, false).dismiss(); showMessage(it) })
    }


    fun showMessage(message: String){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun hideSoftKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val fragmentManager: FragmentManager = supportFragmentManager
        val fragments: List<Fragment> = fragmentManager.fragments
        // Only fragments directly in the support fragment manager get the result; child fragments
        // nested inside them do not.
        for (fragment in fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
