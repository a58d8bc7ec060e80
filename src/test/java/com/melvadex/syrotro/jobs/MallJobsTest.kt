/*
 * Robolectric tests for the coin mall: browsing and search, delivery addresses, placing and paying
 * for orders, the order list with receipt confirmation, after-sales requests, and opening a
 * product from a share code. Server state is seeded and read through NetworkRepository with call,
 * which turns any unsuccessful result into a test failure. Payment is never made by the app;
 * markPaid sets it on the server through JobSupport.stubServer. Flows that order need, in this
 * order, logIn, a default address on the server (defaultAddress) and then placeOrder or the order
 * sheet, which reads the address the app cached under ADDRESS_NORMAL_SP in the ADDRESS
 * preferences.
 */
package com.melvadex.syrotro.jobs

import com.melvadex.syrotro.jobs.JobSupport.clickText
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvadex.syrotro.R
import com.melvadex.syrotro.TabActivity
import com.melvadex.syrotro.activity.AddressActivity
import com.melvadex.syrotro.activity.CoinProductActivity
import com.melvadex.syrotro.activity.ProductDetailActivity
import com.melvadex.syrotro.biz.coinmall.CustomerServiceActivity
import com.melvadex.syrotro.biz.order.OrderManageActivity
import com.melvadex.syrotro.biz.pay.CreateOrderRequest
import com.melvadex.syrotro.biz.pay.OrderConfirmBottomSheet
import com.melvadex.syrotro.biz.pay.OrderDetail
import com.melvadex.syrotro.fragment.ProductFragment
import com.melvadex.syrotro.jobs.JobSupport.app
import com.melvadex.syrotro.jobs.JobSupport.idleUntil
import com.melvadex.syrotro.jobs.JobSupport.launch
import com.melvadex.syrotro.jobs.JobSupport.logIn
import com.melvadex.syrotro.jobs.JobSupport.nextStarted
import com.melvadex.syrotro.jobs.JobSupport.visibleTexts
import com.melvadex.syrotro.network.NetworkRepository
import com.melvadex.syrotro.network.NetworkResult
import com.melvadex.syrotro.view.FlashPriceView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mall: the coin mall, buying, addresses, orders, after-sales, products shared by code. */
@RunWith(RobolectricTestRunner::class)
class MallJobsTest {
    /**
     * Runs before every test, so singletons a previous test left in the same JVM start out as in a
     * new process.
     */
    @Before
    fun freshProcess() = JobSupport.freshProcess()

    /**
     * Runs after every test, so late network answers cannot lay out screens during the next test.
     */
    @After
    fun closeWindows() = JobSupport.closeWindows()


    /**
     * A getter, so each use asks for the repository bound to the current test's app.
     */
    private val repo get() = NetworkRepository.getInstance(app)

    /**
     * Runs a suspend repository call blocking and returns its data. Any result other than Success
     * throws an AssertionError that quotes the result, so a server error fails the test at this
     * call.
     */
    private fun <T> call(block: suspend NetworkRepository.() -> NetworkResult<T>): T = runBlocking {
        when (val r = repo.block()) {
            is NetworkResult.Success -> r.data
            else -> throw AssertionError("server call: $r")
        }
    }

    /**
     * Only shown, non-blank texts of the whole window are returned.
     */
    private fun texts(a: Activity) = visibleTexts(a.window.decorView)

    /** A default delivery address on the server, cached by the address screen the way the app caches it. */
    private fun defaultAddress() {
        // An address is added only when the server has none, so repeated use does not pile up
        // addresses.
        if (call { getServiceAddressList() }.isEmpty()) launch(AddressActivity::class.java).let { addAddress(it, "收货人", "13800000000", "中山路1号") }
        // A second launch reads the server's list, and that read caches the default address.
        launch(AddressActivity::class.java)
        // The wait ends once the cache key exists, whatever address it holds.
        assertTrue(idleUntil { app.getSharedPreferences("ADDRESS", Context.MODE_PRIVATE).contains("ADDRESS_NORMAL_SP") })
    }

    /**
     * Fills and saves the add-address dialog as a user would. An empty region skips the region
     * picker.
     */
    private fun addAddress(screen: AddressActivity, name: String, phone: String, detail: String, region: List<String> = emptyList()) {
        screen.findViewById<View>(R.id.tv_add_address).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        if (region.isNotEmpty()) {
            // the region picker: province, city, district, each on its own page
            dialog.findViewById<View>(R.id.tv_select_address).performClick()
            // The picker is a dialog of its own, opened over the address dialog.
            val picker = ShadowDialog.getLatestDialog().window!!.decorView
            // Each place loads only after the one before it is picked, so each is awaited and then
            // tapped in turn.
            region.forEach { place -> assertTrue(place, idleUntil { JobSupport.textView(picker, place) != null }); clickText(picker, place) }
            // The picked places are joined with spaces, e.g. [广东省, 深圳市, 南山区] gives 广东省 深圳市 南山区.
            assertEquals(region.joinToString(" "), dialog.findViewById<TextView>(R.id.tv_address).text.toString())
        }
        dialog.findViewById<EditText>(R.id.et_user).setText(name)
        dialog.findViewById<EditText>(R.id.et_phone).setText(phone)
        dialog.findViewById<EditText>(R.id.et_detail_address).setText(detail)
        // This tap marks the new address as the default.
        dialog.findViewById<View>(R.id.iv_normal).performClick()
        dialog.findViewById<View>(R.id.push_address).performClick()
        // Saving is checked on the server by name and detail, not in the dialog.
        assertTrue("saved", idleUntil { call { getServiceAddressList() }.any { it.name == name && it.address == detail } })
    }

    /** The test's own call that pays an order on the stand-in server (nothing in the app or server pays). */
    private fun markPaid(orderNo: String): Boolean {
        // stubServer returns whatever markOrderPaid returns; the callers assert it is true.
        return JobSupport.stubServer("markOrderPaid", orderNo) as Boolean
    }

    /**
     * Only the first page of up to 50 orders is read, with empty filters.
     */
    private fun orders(): List<OrderDetail> = call { getOrderList(1, 50, "", emptyArray()) }.list

    /** A placed order of the user's, through the app's own order call (the server keeps it unpaid). */
    private fun placeOrder(productId: Long): String {
        // The default address is required; first throws if none exists, so defaultAddress must run
        // before this.
        val address = call { getServiceAddressList() }.first { it.isDefault }
        // The order goes through the app's own order call, and the order number the server assigns
        // is returned.
        return call { createOrder(CreateOrderRequest(0, productId, 1, 0, "", 30, address.id.toLong())) }.orderNo
    }

    private fun mall(): CoinProductActivity {
        val mall = launch(CoinProductActivity::class.java)
        // The mall counts as loaded once a category and a product are shown.
        assertTrue("products", idleUntil { texts(mall).containsAll(listOf("生活用品", "保温杯")) })
        return mall
    }

    /** Taps the price button (its right half) of the mall's first product: the order-confirm sheet opens. */
    private fun buyFirstProduct(): OrderConfirmBottomSheet {
        // ProductFragment sits in a child fragment manager; the resumed one is the page on screen.
        val fragment = mall().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ProductFragment>().first { it.isResumed }
        val price = find(fragment.requireView(), FlashPriceView::class.java)!!
        // A single ACTION_UP at x = width − 1 lands in the button's right half, where the price
        // tap opens the sheet.
        price.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, price.width - 1f, 1f, 0))
        // The sheet is added to the product fragment's child manager under this tag.
        assertTrue(idleUntil { fragment.childFragmentManager.findFragmentByTag("OrderConfirmBottomSheet") != null })
        return fragment.childFragmentManager.findFragmentByTag("OrderConfirmBottomSheet") as OrderConfirmBottomSheet
    }

    @Test
    fun browseAndSearchTheCoinMall() {
        val mall = mall()
        assertTrue(texts(mall).contains("数码配件"))
        val search = mall.findViewById<EditText>(R.id.et_search)
        search.setText("数据线")
        // The keyboard's search action starts the search without the button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search must show 数据线 and drop 保温杯.
        assertTrue(idleUntil { texts(mall).contains("数据线") && !texts(mall).contains("保温杯") })
    }

    @Test
    fun aSearchWithNoMatchShowsTheEmptyList() {
        val mall = mall()
        val search = mall.findViewById<EditText>(R.id.et_search)
        search.setText("没有这种商品")
        // This time the search button starts the search.
        mall.findViewById<View>(R.id.tv_search_btn).performClick()
        // A search with no match shows 暂无商品 and no products.
        assertTrue(idleUntil { texts(mall).contains("暂无商品") && !texts(mall).contains("保温杯") })
    }

    @Test
    fun addADefaultDeliveryAddress() {
        logIn()
        val screen = launch(AddressActivity::class.java)
        // nanoTime mod 100000 gives a name such as 张12345, so the asserts can pick this address
        // out from others on the server.
        val name = "张" + System.nanoTime() % 100000
        addAddress(screen, name, "13912345678", "人民路8号", listOf("广东省", "深圳市", "南山区"))
        // The screen's list must show the new address as default, with its region as the area.
        assertTrue(idleUntil { screen.addressAdapter.data.any { it.name == name && it.isDefault && it.area == "广东省 深圳市 南山区" } })
        // The cached default address must hold the new name.
        val cached = app.getSharedPreferences("ADDRESS", Context.MODE_PRIVATE).getString("ADDRESS_NORMAL_SP", "")!!
        assertTrue(cached, cached.contains(name))
        // Choosing the address hands it back to the screen that asked for one.
        clickText(screen.window.decorView, "$name 13912345678")
        // The result is RESULT_OK, with the address in result_data, and the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getStringExtra("result_data")!!.contains(name))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aWrongPhoneNumberIsRefused() {
        logIn()
        val screen = launch(AddressActivity::class.java)
        screen.findViewById<View>(R.id.tv_add_address).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_user).setText("李四")
        // A five-digit number is refused by the dialog.
        dialog.findViewById<EditText>(R.id.et_phone).setText("12345")
        dialog.findViewById<EditText>(R.id.et_detail_address).setText("某路")
        dialog.findViewById<View>(R.id.push_address).performClick()
        assertEquals("手机格式不正确", JobSupport.toastText())
        // The refused dialog stays open for correction.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun buyAProductWithWechatPay() {
        logIn()
        // The address is saved straight to the server, skipping the address screen.
        call { saveServiceAddressList("收货人", "13800000000", "", "中山路1号", true) }
        launch(TabActivity::class.java) // the main screen, not the address page, reads the default address
        assertTrue(idleUntil { app.getSharedPreferences("ADDRESS", Context.MODE_PRIVATE).contains("ADDRESS_NORMAL_SP") })
        // The order count is taken first, so the new order can be told from earlier ones.
        val before = orders().size
        val sheet = buyFirstProduct()
        // The sheet shows the default address's detail.
        assertEquals("中山路1号", sheet.requireView().findViewById<TextView>(R.id.tvAddress).text.toString())
        sheet.requireView().findViewById<View>(R.id.btnConfirmPayment).performClick()
        // The new order is awaited on the server, not in the UI.
        assertTrue("order created", idleUntil { orders().size == before + 1 })
        // The newest order is expected first in the list.
        val order = orders().first()
        assertEquals("保温杯", order.productName)
        // A new order starts with pay status 0.
        assertEquals(0, order.payStatus)

        // WeChat's word alone is not taken as paid: the server's pay status decides.
        val paid = Intent("com.melvadex.syrotro.weixin.pay.result").setPackage(app.packageName).putExtra("errCode", 0)
        // (sent until the sheet, which hears it once the order is back from the server, answers)
        assertTrue(idleUntil { app.sendBroadcast(paid); sheet.requireView().findViewById<View>(R.id.btnConfirmPayment).isEnabled })
        // A success broadcast alone leaves the sheet open.
        assertTrue(sheet.isAdded)
        assertTrue(markPaid(order.orderNo!!))
        // The same broadcast, sent after the server marks the order paid, closes the sheet.
        app.sendBroadcast(paid)
        assertTrue("paid", idleUntil { !sheet.isAdded })
        assertEquals("支付成功", JobSupport.toastText())
    }

    @Test
    fun noOrderWithoutADeliveryAddress() {
        // Without login and without a cached address, confirming only shows the toast.
        buyFirstProduct().requireView().findViewById<View>(R.id.btnConfirmPayment).performClick()
        assertEquals("请选择收货地址", JobSupport.toastText())
    }

    @Test
    fun myOrdersAndConfirmReceipt() {
        logIn()
        defaultAddress()
        // Order 503 is paid and 501 is left unpaid, so both kinds appear in the list.
        val no = placeOrder(503)
        assertTrue(markPaid(no))
        val unpaid = placeOrder(501)
        Thread.sleep(2500) // the stand-in ships a paid order after the seed's shipAfterSeconds
        // The order button only asks for the order screen; the test builds it from that intent.
        mall().findViewById<View>(R.id.iv_order).performClick()
        val screen = launch(OrderManageActivity::class.java, nextStarted()!!)
        assertTrue(idleUntil { texts(screen).containsAll(listOf("订单号 $no", "订单号 $unpaid")) })
        // The shown list with id recyclerView holds the order rows.
        val row = find(screen.window.decorView, RecyclerView::class.java) { it.id == R.id.recyclerView && it.isShown }!!
        // Finds the row that shows the given order number; first throws if that row is not laid
        // out.
        fun rowOf(no: String) = (0 until row.childCount).map { row.getChildAt(it) }.first { visibleTexts(it).contains("订单号 $no") }
        // The app has no word for an unpaid order: it reads as none of the other states (cancelled, to ship, ...).
        assertTrue(visibleTexts(rowOf(unpaid)).none { it in listOf("已取消", "待发货", "已发货", "已收货", "已退款") })
        val item = rowOf(no)
        // Confirming receipt takes the button and then the dialog's confirm.
        item.findViewById<View>(R.id.confirm_recv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // The server's status for the order must reach 3.
        assertTrue("received", idleUntil { call { queryOrder(no) }.orderStatus == 3 })
    }

    @Test
    fun afterSalesRequestForAnOrder() {
        logIn()
        defaultAddress()
        val no = placeOrder(502)
        // The customer-service button only asks for the form; the test builds it from that intent.
        launch(OrderManageActivity::class.java).findViewById<View>(R.id.tvCustomerService).performClick()
        val form = launch(CustomerServiceActivity::class.java, nextStarted()!!)
        form.findViewById<View>(R.id.orderLayout).performClick()
        // The order picker is a dialog that shows the user's orders once they load.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.let { visibleTexts(it.window!!.decorView).contains("订单号 $no") } == true })
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "订单号 $no")
        // Choosing an order writes its number into the form.
        assertEquals(no, form.findViewById<TextView>(R.id.orderLayout).text.toString())
        // nanoTime makes the text unique, so the server's feedback list can be searched for it.
        val text = "杯子破了 " + System.nanoTime()
        form.findViewById<EditText>(R.id.inputLayout).setText(text)
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // The form finishes once the request is accepted.
        assertTrue("sent", idleUntil { form.isFinishing })
        // The request is stored on the server as feedback of type mall.
        assertTrue(call { feedbacklist("mall", 1, 20) }.list.any { it.feedbackContent == text })
    }

    @Test
    fun aReturnNeedsAnOrder() {
        logIn()
        val form = launch(CustomerServiceActivity::class.java)
        form.findViewById<EditText>(R.id.inputLayout).setText("想退货")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        // Without a chosen order the form refuses, shows a toast and stays open.
        assertEquals("请完善订单信息后提交", JobSupport.toastText())
        assertTrue(!form.isFinishing)
    }

    @Test
    fun openAProductSharedByCode() {
        // The product is handed over as JSON in PRODUCT_DATA.
        val product = launch(ProductDetailActivity::class.java,
            Intent().putExtra("PRODUCT_DATA", """{"id":"502","name":"数据线","price":19.9,"mainUrl":"/files/p502.png"}"""))
        // Sharing puts a code on the clipboard.
        product.findViewById<View>(R.id.iv_share).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(idleUntil { clipboard.primaryClip?.getItemAt(0)?.text?.isNotEmpty() == true })
        // Opening the main screen reads the clipboard and asks to open that product.
        launch(TabActivity::class.java)
        val next = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, next.component!!.className)
        val opened = launch(ProductDetailActivity::class.java, next)
        // The opened page shows the shared product's price, 19.9.
        assertTrue(idleUntil { opened.findViewById<TextView>(R.id.tv_total_price).text.toString() == "19.9" })
        // A code for a product the server doesn't have: the page says so and closes.
        val missing = launch(ProductDetailActivity::class.java, Intent().putExtra("PRODUCT_ID", "999"))
        // With an id the server does not know, the page finishes and shows 商品不存在.
        assertTrue(idleUntil { missing.isFinishing })
        assertEquals("商品不存在", JobSupport.toastText())
    }
}
