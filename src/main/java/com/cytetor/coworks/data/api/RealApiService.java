/*
 * Declares the HTTP endpoints that Retrofit turns into calls. They cover the session; a
 * community's members, teams, events and resources; a campus's rooms; the member's bookings and
 * profile; and a team's Stripe customer with its cards, subscriptions and invoices. Each method
 * returns a cold rx Observable, so no request goes out until something subscribes, and each new
 * subscription sends the request again. Paths are relative to the base URL that BaseApplication
 * gives the builder. Replies are parsed by the shared Gson with underscore naming, so a JSON key
 * such as stripe_customer_id fills the field stripeCustomerId.
 */
package com.cytetor.coworks.data.api;

import com.cytetor.coworks.data.models.api.coworks.Booking;
import com.cytetor.coworks.data.models.api.coworks.Invoice;
import com.cytetor.coworks.data.models.api.coworks.ResourcesItem;
import com.cytetor.coworks.data.models.api.coworks.Room;
import com.cytetor.coworks.data.models.api.coworks.Session;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.data.models.api.stripe.Subscription.UpdateSubscriptionResponse;
import com.cytetor.coworks.data.models.api.stripe.response.CustomerResponse;
import com.cytetor.coworks.data.models.api.stripe.response.DeleteCardResponse;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The community's API, Stripe customers included. Its base URL is the api_base_url setting.
 */
public interface RealApiService {

    /**
     * Returns the member, community and campus in one object, and MainActivity caches all three
     * before any screen opens.
     */
    @GET("session")
    Observable<Session> getSession();

    @GET("communities/{communityId}/my_team")
    Observable<Team> getMyTeam(@Path("communityId") int communityId);

    @GET("communities/{communityId}/members")
    Observable<List<UserThicck>> getMembers(@Path("communityId") int communityId);

    @GET("communities/{communityId}/teams")
    Observable<List<Team>> getTeams(@Path("communityId") int communityId);

    @GET("communities/{communityId}/events")
    Observable<List<Booking>> getEvents(@Path("communityId") int communityId);

    @POST("events/{eventId}/join")
    Observable<Booking> joinEvent(@Path("eventId") int eventId);

    @POST("events/{eventId}/unjoin")
    Observable<Booking> unjoinEvent(@Path("eventId") int eventId);

    @GET("communities/{communityId}/resources")
    Observable<List<ResourcesItem>> getResources(@Path("communityId") int communityId);

    @GET("campuses/{campusId}/rooms")
    Observable<List<Room>> getRooms(@Path("campusId") int campusId);

    @FormUrlEncoded
    @POST("rooms/{roomId}/bookings")
    Observable<Booking> bookRoom(@Path("roomId") int roomId, @Field("slot") String slot);

    @GET("bookings/mine")
    Observable<List<Booking>> getMyBookings();

    /**
     * Sends no body, only the booking id in the path; MyBookingsFragment drops the row once this
     * emits.
     */
    @DELETE("bookings/{bookingId}")
    Observable<Booking> cancelBooking(@Path("bookingId") int bookingId);

    /**
     * Sends all three fields on every call, so an empty field is sent as an empty string rather
     * than left out.
     */
    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<UserThicck> updateUser(@Path("userId") int userId, @Field("first_name") String firstName,
                                      @Field("last_name") String lastName, @Field("title") String title);

    /**
     * A GET carries no body, so merchant_id goes as a query parameter. InvoicesFragment-style
     * callers pass the community's Stripe account id here and the team's Stripe customer id as
     * customerId.
     */
    @GET("stripe/customers/{customerId}")
    Observable<CustomerResponse> getStripeCustomer(@Path("customerId") String customerId, @Query("merchant_id") String merchantId);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "stripe/customers/{customerId}/sources/{sourceId}", hasBody = true)
    Observable<DeleteCardResponse> deleteUserCard(@Path("customerId") String customerId, @Field("merchant_id") String merchantId,
                                                  @Path("sourceId") String sourceId);

    /**
     * The token goes in the form body next to merchant_id; the reply is the whole customer, not
     * just the new card.
     */
    @FormUrlEncoded
    @POST("stripe/customers/{customerId}/sources")
    Observable<CustomerResponse> addCardTokenToStripeCustomer(@Path("customerId") String customerId, @Field("merchant_id") String merchantId,
                                                              @Field("token") String token);

    /**
     * A POST to the existing subscription path with the new billing value; the reply wraps the
     * updated customer.
     */
    @FormUrlEncoded
    @POST("stripe/customers/{customerId}/subscriptions/{subscriptionId}")
    Observable<UpdateSubscriptionResponse> updateSubscription(@Path("customerId") String customerId, @Field("merchant_id") String merchantId,
                                                              @Path("subscriptionId") String subscriptionId, @Field("billing") String billing);

    @GET("stripe/customers/{customerId}/invoices")
    Observable<List<Invoice>> getInvoices(@Path("customerId") String customerId, @Query("merchant_id") String merchantId);
}
