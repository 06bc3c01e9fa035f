/*
 * Shows a HomepageMoreFragment inside a screen whose shared toolbar is hidden and whose title and
 * back button are defined by its own layout. initViews copies the intent extras into the
 * fragment's arguments and, when a non-empty "Name" extra is present, shows it as the title.
 * initListeners makes the back image finish the activity. No presenter is created and loadData
 * does nothing, so the fragment does all the loading.
 */
package com.ralbetec.babybus.android.recommend.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.babybus.android.recommend.R
import com.ralbetec.babybus.android.recommend.fragment.HomepageMoreFragment
import com.ralbetec.babybus.core.mvp.BasePresenter
import com.ralbetec.babybus.core.mvp.BaseView
import com.ralbetec.babybus.core.service.BaseActivity

class HomepageMoreActivity :
    BaseActivity<BasePresenter<BaseView>, BaseView>() {
    override fun getLayoutId(): Int {
        return R.layout.homepage_activity_more
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
        super.initToolbar(savedInstanceState)
        toolbar.setVisibility(View.GONE)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = HomepageMoreFragment()
        // Without extras the title keeps its layout text and the fragment gets no arguments.
        val bundle = intent.extras
        if (bundle != null)
        {
            val name = bundle.getString("Name")
            // A missing or empty "Name" leaves the title unchanged, but the extras still go to the
            // fragment.
            if (!TextUtils.isEmpty(name))
            {
                val textView = findViewById<TextView>(R.id.tv_title)
                textView?.text = name
            }
            fragment.arguments = intent.extras
        }

        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            transaction.add(R.id.fl_fragment, fragment)
        }
        // This commits even when nothing was added, and it does not throw if the activity's state
        // has already been saved.
        transaction.commitAllowingStateLoss()
    }

    override fun initListeners() {
        super.initListeners()
        val imageView = this.findViewById<ImageView>(R.id.iv_back)
        imageView?.setOnClickListener {
            finish()
        }
    }

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun loadData() {
    }
}
