/*
 * Shows the payment source saved on the current team's Stripe customer and lets the user replace
 * it with a new card. When the view is created, it fetches the customer through realApiService,
 * stores the result with setCurrentStripeCustomer, then reads it back to fill a card view or to
 * label the button for adding a card. The button opens CardEditActivity, and its result becomes a
 * Stripe Card, which is tokenized. Any existing first source is deleted before the token is
 * attached, and invoice-billed subscriptions can then be switched to automatic charging. Each
 * network step stores the returned customer before the next step reads it, and the three
 * Subscription fields are released in onDestroyView.
 */
package com.cytetor.coworks.ui.fragments.account.billing

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.cooltechworks.creditcarddesign.CreditCardView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.core.BaseApplication
import com.cytetor.coworks.data.models.api.stripe.Customer
import com.cytetor.coworks.data.models.api.stripe.Source.Source
import com.cytetor.coworks.data.models.api.stripe.Subscription.UpdateSubscriptionResponse
import com.cytetor.coworks.data.models.api.stripe.response.CustomerResponse
import com.cytetor.coworks.data.models.api.stripe.response.DeleteCardResponse
import com.cytetor.coworks.ui.activities.CardEditActivity
import com.cytetor.coworks.ui.activities.MainActivity
import com.cytetor.coworks.ui.fragments.BaseFragment
import com.cytetor.coworks.util.backgroundGradientRecolor
import com.cytetor.coworks.util.changeColor
import com.cytetor.coworks.util.notNullOrEmpty
import com.cytetor.coworks.util.toast
import com.cytetor.coworks.util.toastLong
import com.cytetor.coworks.util.services.CrashAnalyticsUtil
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token

import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

class ViewSourceFragment : BaseFragment(), View.OnClickListener {

    var cardHolderName: String = ""
    var cardNumber: String = ""
    var expiry: String = ""
    /**
     * These are lateinit and assigned only when their request starts, so onDestroyView checks
     * isInitialized first, because a visit may never start some of them.
     */
    lateinit var removeCardSubscription: Subscription
    lateinit var changeBillTypeSubscription: Subscription
    lateinit var sendCardTokenSubscription: Subscription

    companion object {
        /**
         * Takes no arguments because the fragment reads team, community and customer through
         * base-class getters instead of a bundle.
         */
        fun newInstance(): ViewSourceFragment {
            return ViewSourceFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_view_payment_source, container, false)
        (activity as MainActivity).showNavBar(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stored customer and user are read here only to go into the failure logs below; the
        // fetch itself uses the team's and the community's ids.
        val stripeCustomer = getCurrentStripeCustomer()
        val user = getCurrentUser()
        val team = getCurrentTeam()
        val community = getCurrentCommunity()
        if (community != null) {
            // Both ids must be present before getStripeCustomer starts the request; when either is
            // missing the failure is only logged, and showProgress is not called on that path.
            if (community.stripeAccountId != null && team != null && team.stripeCustomerId != null) {
                val customerId = team.stripeCustomerId
                val merchantId = community.stripeAccountId
                getStripeCustomer(customerId, merchantId)
            } else {
                Timber.e("customer_parse_fail", gson.toJson(stripeCustomer), gson.toJson(user))
                analyticsUtil.logBundleEvent("customer_parse_fail",
                    CrashAnalyticsUtil.LogBundleBuilder()
                        .customer(gson.toJson(stripeCustomer))
                        .user(gson.toJson(user))
                        .buildBundle())
            }
        } else {
            // A missing community is the only case that also tells the user, with a toast.
            Toast.makeText(activity, "Error getting Billing information!", Toast.LENGTH_SHORT).show()
            Timber.e("customer_retrieval_fail", gson.toJson(stripeCustomer), gson.toJson(user))
            analyticsUtil.logBundleEvent("customer_retrieval_fail",
                CrashAnalyticsUtil.LogBundleBuilder()
                    .customer(gson.toJson(stripeCustomer))
                    .user(gson.toJson(user))
                    .buildBundle())
        }
        // The click listener and the colors are set whether or not the fetch started.
        requireView().findViewById<Button>(R.id.change_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.change_button)
            .backgroundGradientRecolor(coworksPreferences.colorPrimaryInt)
        requireView().findViewById<ProgressBar>(R.id.customer_progress)
            .changeColor(coworksPreferences.colorPrimaryInt)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Answers that arrive once the view is gone are dropped.
        if (::removeCardSubscription.isInitialized) removeCardSubscription.unsubscribe()
        if (::changeBillTypeSubscription.isInitialized) changeBillTypeSubscription.unsubscribe()
        if (::sendCardTokenSubscription.isInitialized) sendCardTokenSubscription.unsubscribe()
    }

    /**
     * Only sources.data[0] is examined: a card fills the card view, and any other type, including
     * a bank account, relabels the button to add a card. When totalCount is 0 but data is not
     * empty, neither branch runs and the progress state is left as it was.
     */
    private fun parseCustomerForSource(customer: Customer?) {
        if (customer != null) {
            customer.notNullOrEmpty { stripeCustomer ->

                if (stripeCustomer.sources != null && stripeCustomer.sources.totalCount > 0 && stripeCustomer.sources.data[0] != null) {
                    val source = stripeCustomer.sources.data[0]
                    if (!"card".equals(source?.`object`, ignoreCase = true)) {
                        requireView().findViewById<Button>(R.id.change_button).setText(R.string.add_card_text)
                        showProgress(false)
                    }
                    if ("card".equals(source?.`object`, ignoreCase = true)) {
                        populateUiWithCreditCard(stripeCustomer.sources.data[0])
                    } else if ("bank_account".equals(source?.`object`, ignoreCase = true)) {
                        showProgress(false)
                        populateUiWithBankAccount(stripeCustomer.sources.data[0])
                    }
                } else if (stripeCustomer.sources != null && (stripeCustomer.sources.data != null && stripeCustomer.sources.data.size == 0)) {
                    requireView().findViewById<Button>(R.id.change_button).setText(R.string.add_card_text)
                    showProgress(false)
                }
            }
        }
        // Runs even when customer is null, so the button is recolored in every case.
        requireView().findViewById<Button>(R.id.change_button)
            .changeColor(coworksPreferences.colorPrimaryInt)
    }

    /**
     * Does nothing unless the source is a card, so a bank account passed here leaves the UI
     * untouched.
     */
    private fun populateUiWithCreditCard(source: Source?) {
        if (source != null && "card".equals(source.`object`, ignoreCase = true)) {

            // An empty or null holder name is shown as "No Name" instead of an empty field.
            if (source.name == "" || source.name == null) {
                requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setCardHolderName("No Name")
            } else {
                requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setCardHolderName(source.name)
            }
            // Only the last four digits are known, so they are appended to a placeholder string
            // for the hidden digits.
            requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setCardNumber(resources.getString(R.string.credit_card_digits_placeholder) + source.last4)

            // The month gets a leading zero below 10, so expMonth 3 becomes "03" and expMonth 11
            // stays "11", then a slash and expYear follow. A failure is logged and reported, and
            // the card is still shown without its expiry.
            try {
                val newExpiry =
                    (if (source.expMonth < 10) StringBuilder().append(0).append(source.expMonth)
                    else {
                        StringBuilder().append(source.expMonth)
                    }).append("/").append(source.expYear.toString()).toString()
                requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setCardExpiry(newExpiry)
            } catch (e: Exception) {
                Timber.e(e)
                analyticsUtil.logCrash(e)
            }

            // The card view becomes visible and the progress hides only after every field is set.
            requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setVisibility(View.VISIBLE)
            requireView().findViewById<Button>(R.id.change_button).changeColor(coworksPreferences.colorPrimaryInt)
            showProgress(false)
        }
    }

    private fun populateUiWithBankAccount(source: Source?) {
        // Hides the card view for a bank account; the status checks below do not change anything
        // else on screen.
        if (source != null && "bank_account".equals(source.`object`, ignoreCase = true)) {
            requireView().findViewById<CreditCardView>(R.id.credit_card_layout).setVisibility(View.GONE)
            if (source.status == "new" || source.status == "verification_failed" || source.status == "validated") {
            } else if (source.status == "verified") {
            } else if (source.status == "errored") {
            }
        }
    }

    override fun onClick(view: View) {
        // onActivityResult does not compare request code 454, so any RESULT_OK result is read as
        // card data.
        startActivityForResult(Intent(activity, CardEditActivity::class.java), 454)
    }

    /**
     * The progress bar and the change button are never both visible: one is GONE whenever the
     * other is VISIBLE.
     */
    fun showProgress(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ProgressBar>(R.id.customer_progress).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.change_button).visibility = View.GONE
        } else {
            requireView().findViewById<ProgressBar>(R.id.customer_progress).visibility = View.GONE
            requireView().findViewById<Button>(R.id.change_button).visibility = View.VISIBLE
        }
    }

    private fun getStripeCustomer(customerId: String, merchantId: String) {
        // Runs on the IO scheduler and delivers callbacks on the main thread. onNext stores the
        // customer and onCompleted reads it back, so a null response leaves whatever customer was
        // stored before to be parsed.
        sendCardTokenSubscription = realApiService.getStripeCustomer(customerId, merchantId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CustomerResponse>() {
                override fun onCompleted() {
                    Timber.i("getStripeCustomer onCompleted called")
                    // Reads the customer onNext just stored; with none stored, the screen offers to add a card.
                    val stripeCustomer = getCurrentStripeCustomer()
                    if (stripeCustomer != null) {
                        parseCustomerForSource(stripeCustomer)
                    } else {
                        showProgress(false)
                        requireView().findViewById<Button>(R.id.change_button).setText(R.string.add_card_label)
                    }
                }

                // In RxJava an error ends the stream without onCompleted, so the customer is not
                // parsed on this path.
                override fun onError(e: Throwable) {
                    showProgress(false)
                    context?.toastLong("There was a program loading billing.")
                    Timber.e(e)
                }

                override fun onNext(response: CustomerResponse?) {
                    if (response != null) {
                        setCurrentStripeCustomer(response.customer)
                    } else {
                        context?.toastLong("There was a program loading billing.")
                        Timber.e("Results: The response was null!")
                    }
                }
            })
    }

    private fun getTokenFromCard(card: Card) {
        // With no activity attached nothing happens, and the progress bar shown by
        // onActivityResult stays visible.
        activity.notNullOrEmpty {
            // The Stripe client is built with the app's publishable key; createToken reports back
            // through the callback below.
            Stripe(it, BaseApplication.STRIPE_API_KEY)
                .createToken(card, object : TokenCallback {

                    override fun onSuccess(token: Token) {
                        if (view == null) return // the screen was left
                        Timber.i("TOKEN!!", token.id)
                        checkSourceStatus(token.id)
                    }

                    override fun onError(error: Exception) {
                        if (view == null) return
                        // Hiding the progress brings the change button back so the user can try
                        // again.
                        Toast.makeText(context, error.localizedMessage, Toast.LENGTH_LONG).show()
                        showProgress(false)
                    }
                })
        }
    }

    /***
     * first check to see if Stripe Customer has source (whether a card or bank acount)
     * then send the Stripe token from new credit card
     */
    private fun checkSourceStatus(token: String) {
        // Chooses the upload path from the stored customer. If it has at least one source, the
        // first one is deleted and removeCreditCard then sends the token; otherwise the token is
        // sent directly. A null stored customer, or a first source with a null id, stops here with
        // the progress bar still showing.
        val team = getCurrentTeam()
        val community = getCurrentCommunity()

        getCurrentStripeCustomer().notNullOrEmpty { stripeCustomer ->
            if (stripeCustomer.sources != null && stripeCustomer.sources.data != null && !stripeCustomer.sources.data.isEmpty()) {
                val source = stripeCustomer.sources.data[0]
                source?.id.notNullOrEmpty { sourceId ->
                    removeCreditCard(
                        team.stripeCustomerId,
                        community.stripeAccountId,
                        sourceId,
                        token
                    )
                }
            } else {
                sendCardTokenToCoworksApi(
                    team.stripeCustomerId,
                    community.stripeAccountId,
                    token
                )
            }
        }
    }

    /**
     * Runs after a card upload completes and looks for subscriptions billed by "send_invoice".
     * Finding one asks the user whether to charge the card automatically; finding none, or a
     * missing or zero totalCount, leaves the screen. A null customer or null stripeSubscriptions
     * leaves the user on this screen.
     */
    private fun checkSubscriptionBillTypeStatus() {
        val team = getCurrentTeam()
        val community = getCurrentCommunity()
        val stripeCustomer = getCurrentStripeCustomer()

        if (stripeCustomer != null) {
            stripeCustomer.stripeSubscriptions.notNullOrEmpty { stripeSubscriptions ->
                if (stripeSubscriptions.totalCount != null && stripeSubscriptions.totalCount > 0) {
                    var foundSubscription = false
                    // forEach scans every subscription only to set the flag; the one to change is
                    // chosen again inside the dialog.
                    stripeSubscriptions.data.forEach { subscription ->
                        val billing = subscription?.billing
                        if (billing!!.equals("send_invoice", ignoreCase = true)) {
                            foundSubscription = true
                        }
                    }
                    if (foundSubscription) {
                        // Lollipop and later use the platform Material alert theme; older versions
                        // use the default dialog theme.
                        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            AlertDialog.Builder(activity!!, android.R.style.Theme_Material_Dialog_Alert)
                        else AlertDialog.Builder(activity!!)
                        builder.setTitle("Enable auto-bill?")
                            .setMessage("Would you like to enable automatic billing with this credit card?")
                            .setPositiveButton(android.R.string.yes) { dialog, whichButton ->
                                for (index in 0 until stripeSubscriptions.data.size) {
                                    val subscription = stripeSubscriptions.data[index]
                                    if (subscription?.billing!!.equals("send_invoice", ignoreCase = true)) {
                                        changeBillingTypeToAutomatic(
                                            team.stripeCustomerId,
                                            community.stripeAccountId,
                                            stripeCustomer.stripeSubscriptions.data[index]?.id,
                                            "charge_automatically"
                                        )
                                        dialog.dismiss()
                                        break
                                    }
                                }
                            }.setNegativeButton(resources.getString(R.string.later)) { dialog, whichButton ->
                                dialog.cancel()
                                navController!!.navigateUp() }.setIcon(resources.getDrawable(R.mipmap.ic_launcher)).show()
                    } else {
                        navController!!.navigateUp()
                    }
                } else {
                    navController!!.navigateUp()
                }
            }
        }
    }

    private fun changeBillingTypeToAutomatic(customerId: String, merchantId: String, subscriptionId: String?, billType: String) {
        // On success, onNext stores the returned customer and onCompleted leaves the screen.
        // onError stays on this screen and only hides the progress and shows a toast.
        changeBillTypeSubscription = realApiService.updateSubscription(customerId, merchantId, subscriptionId, billType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<UpdateSubscriptionResponse>() {
                override fun onCompleted() {
                    Timber.i("changeBillingType: onCompleted called")
                    navController!!.navigateUp()
                }

                override fun onError(e: Throwable) {
                    requireView().findViewById<ProgressBar>(R.id.customer_progress).visibility = View.GONE
                    context.notNullOrEmpty { c ->
                        c.toast("Failed to enable automatic billing.")
                    }
                    Timber.e(e)
                }

                override fun onNext(response: UpdateSubscriptionResponse?) {
                    Timber.i("changeBillingType: onNext: called")
                    response.notNullOrEmpty { res ->
                        if (res.customer != null && res.customer.sources?.data?.size ?: 0 > 0) {
                            setCurrentStripeCustomer(res.customer)
                            (activity as MainActivity).launchSnackBar("Enabled auto-billing!", null, null)
                        } else {
                            (activity as MainActivity).launchSnackBar("Error enabling auto-billing.", null, null)
                            Timber.i("Results: The response was null!")
                            Timber.e("Error enabling auto-billing. THe customer returned no sources.")
                        }
                    }
                }

            })
    }

    private fun sendCardTokenToCoworksApi(customerId: String, merchantId: String, cardToken: String) {
        // Unlike the other requests, this chain sets no subscribeOn, so subscription happens on
        // the calling thread; results are still delivered on the main thread.
        sendCardTokenSubscription = realApiService.addCardTokenToStripeCustomer(customerId, merchantId, cardToken)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<CustomerResponse>() {
                override fun onCompleted() {
                    // Runs after onNext whether the card was reported as saved or not, so the
                    // subscription check always follows a finished upload.
                    checkSubscriptionBillTypeStatus()
                }

                // An error skips the subscription check and keeps the user on this screen.
                override fun onError(e: Throwable) {
                    requireView().findViewById<ProgressBar>(R.id.customer_progress).visibility = View.GONE
                    context?.toastLong("Failed to save Card!")
                    Timber.e(e)
                }

                override fun onNext(response: CustomerResponse?) {
                    Timber.i("sendCardTokenToCoworks: onNext: called")
                    // Only a response whose customer has at least one source replaces the stored
                    // customer; otherwise the old copy is kept.
                    if (response != null && response.customer != null && response.customer.sources.data.size > 0) {
                        setCurrentStripeCustomer(response.customer)
                        context?.toastLong("Card saved!")
                    } else {
                        Timber.e("Failed to save card. Customer returned no sources.")
                        context?.toastLong("Error saving card!")
                    }
                }
            })
    }

    private fun removeCreditCard(customerId: String, merchantId: String, cardToDeleteId: String, tokenToAdd: String) {
        // Deletes the old source before the new token is attached. onNext drops that source from
        // the stored customer, and onCompleted then uploads the token. An error only logs and
        // hides the progress, so the new token is not sent.
        removeCardSubscription = realApiService.deleteUserCard(customerId, merchantId, cardToDeleteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<DeleteCardResponse>() {
                override fun onCompleted() {
                    Timber.i("removeCreditCard: onCompleted called")
                    sendCardTokenToCoworksApi(customerId, merchantId, tokenToAdd)
                }

                override fun onError(e: Throwable) {
                    Timber.e(e)
                    requireView().findViewById<ProgressBar>(R.id.customer_progress).visibility = View.GONE
                }

                override fun onNext(response: DeleteCardResponse?) {
                    Timber.i("removeCreditCard: onNext: called")
                    if (response != null) {
                        Timber.i("removed card!", response.card.id + " deleted")
                        //need to remove this source from customer's list of sources
                        val currentStripeCustomer = getCurrentStripeCustomer()
                        var indexToRemove = -1
                        // The loop keeps the last index whose id matches. With no match it stays
                        // -1 and the stored customer is left unchanged.
                        for (k in 0 until currentStripeCustomer.sources.data.size) {
                            if (currentStripeCustomer.sources.data[k]?.id == response.card.id) {
                                indexToRemove = k
                            }
                        }

                        if (indexToRemove > -1) {
                            currentStripeCustomer.sources.data.removeAt(indexToRemove)
                            setCurrentStripeCustomer(currentStripeCustomer)
                        }
                    } else {
                        Timber.i("Results: The response was null!")
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, and so is a null Intent.
        if (resultCode == Activity.RESULT_OK) {
            data.notNullOrEmpty { d ->
                val cardHolderName = d.getStringExtra("card_holder_name")
                val cardNumber = d.getStringExtra("card_number")
                val expiry = d.getStringExtra("card_expiry")

                // The CVV alone decides whether the details count as complete; the other extras
                // are not null-checked here.
                val cvv = d.getStringExtra("card_cvv")

                if (cvv != null) {
                    // Expiry is read as "MM/YY": the first two characters give the month, and "20"
                    // is prefixed to the text from index 3 to give the year, so a month text of
                    // "09" parses to 9.
                    val expMonth = Integer.parseInt(expiry!!.substring(0, 2))
                    val expYear = Integer.parseInt("20" + expiry.substring(3))
                    val card = Card(cardNumber, expMonth, expYear, cvv)
                    card.name = cardHolderName
                    // Stripe's local check runs before any network call, and only a card that
                    // passes shows the progress and starts tokenization.
                    if (card.validateCard()) {
                        showProgress(true)
                        getTokenFromCard(card)
                    } else {
                        context?.toastLong("Invalid card")
                        Timber.d("Card was invalid or cvc was invalid!")
                    }
                } else {
                    context?.toastLong("Looks like some of your card details were missing.")
                }
                Timber.i("")
            }
        }
    }
}
