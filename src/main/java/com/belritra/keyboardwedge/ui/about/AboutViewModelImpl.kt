package com.belritra.keyboardwedge.ui.about

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.barcode.BarcodePickerView
import app.permission.BasePermissionViewModel
import com.belritra.KeyboardWedge.R
import com.belritra.keyboardwedge.AppInjector
import com.belritra.keyboardwedge.preferences.InjectionConfig
import com.belritra.utils.ResourceReader
import com.belritra.utils.storage.DisplayInfo
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AboutViewModelImpl(activityComponent: AppInjector) : BasePermissionViewModel(), AboutViewModel {

    @Inject
    lateinit var servicePreferences: InjectionConfig

    @Inject
    lateinit var uiDimensions: DisplayInfo

    @Inject
    lateinit var resResolver: ResourceReader

    override val topPadding = ObservableInt()

    override val versionText: ObservableField<String> = ObservableField()

    override val sdkVersionText: ObservableField<String> = ObservableField()

    override val oemModeEnabled: ObservableBoolean = ObservableBoolean(false)

    override val noticeText: ObservableField<String> = ObservableField("")

    override val loading: ObservableBoolean = ObservableBoolean(true)

    override val urlEvents: PublishSubject<String> = PublishSubject.create()

    private val noticeSubscription: Disposable

    init {
        // Must run first: the lateinit fields below are only set by this call.
        activityComponent.injectAbout(this)

        topPadding.set(uiDimensions.statusBarHeight)

        // The version string is fixed here rather than read from the build.
        val text = String.format(resResolver.getString(R.string.about_version), "1.6.2 (246595)")
        versionText.set(text)
        val sdkText = String.format(resResolver.getString(R.string.about_sdk_version),
                BarcodePickerView.frameworkVersion)
        sdkVersionText.set(sdkText)

        // Show the notice no earlier than 500 ms after loading started
        val startRequestTime = System.currentTimeMillis()
        // The asset is read synchronously, so this time counts toward the 500 ms.
        val notice = resResolver.readAsset("acknowledgements/notice.txt")
        // The delay is 500 ms minus the read time. For example, a 120 ms read waits 380 more ms,
        // so the spinner shows at least 500 ms in total.
        noticeSubscription = Observable.timer(500 - (System.currentTimeMillis() - startRequestTime), TimeUnit.MILLISECONDS)
                .subscribe {
                    // The notice text is set before loading is cleared, so the view never shows an
                    // empty, finished state.
                    noticeText.set(notice)
                    loading.set(false)
                }

    }


    override fun onResume() {
        super.onResume()
        // Mirrors the oemMode preference into the bound field for as long as the screen is
        // resumed.
        disposables.add(servicePreferences.oemMode.subscribe{ isOemModeEnabled ->
            oemModeEnabled.set(isOemModeEnabled)
        })
    }

    override fun openContactUs() {
        // The fragment turns this into a browser intent; without a subscriber the event is
        // dropped.
        urlEvents.onNext("https://www.company.example/contact-us/")
    }

    override fun onPause() {
        super.onPause()
        // Also cancels the notice timer if it has not fired yet.
        noticeSubscription.dispose()
    }

    companion object {

    }
}
