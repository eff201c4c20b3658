/*
 * Builds a route summary from JSON by choosing a concrete summary class and identifier class from
 * the travel mode, then letting Gson fill it. parseRouteSummary converts the int mode with
 * TravelMode.fromValue and calls parseWithGson. It then writes the raw travel mode, the creation
 * source and the route id onto the result. parseWithGson builds a new Gson on each call, with an
 * adapter that redirects the abstract identifier type to the mode's concrete class. Gson syntax
 * errors reach the caller as JSONException, while any other exception is logged and gives null.
 */
package com.sysazo.components.routesearch.route;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.sysazo.components.routesearch.search.TravelMode;

import java.lang.reflect.Type;

import org.json.JSONException;

import app.util.common.NtLogger;

public class RouteSummaryParser {
    private static final String TAG = "g";

    public static NTRouteSummary parseRouteSummary(JsonObject json, int travelMode,
                                                   NTRouteSummary.CreateFrom createFrom,
                                                   String routeId) throws JSONException {

        NTRouteSummary result;
        TravelMode mode = TravelMode.fromValue(travelMode);
        try {
            result = parseWithGson(json, mode);
        } catch (JsonSyntaxException e) {
            throw new JSONException(e.getMessage());
        } catch(Exception e) {
            NtLogger.errorWithException(TAG, e);
            return null;
        }

        // Stores the caller's int value, not the resolved TravelMode.
        result.setTransport(travelMode);

        // A null createFrom, or a null or empty routeId, leaves that field as parsing set it.
        if (createFrom != null) {
            result.setCreaterType(createFrom);
        }

        if (!TextUtils.isEmpty(routeId)) {
            result.setRouteId(routeId);
        }

        return result;
    }

    private static NTRouteSummary parseWithGson(JsonObject json, final TravelMode mode) throws JsonSyntaxException {
        final Class<? extends NTRouteSummary> clazz = getSummaryClass(mode);
        final Class<? extends NTRouteSummary.RouteSearchIdentifier> identifierClass = getIdentifierClass(mode);
        final GsonBuilder builder = new GsonBuilder();
        // Any field declared as RouteSearchIdentifier is read as identifierClass; for example,
        // WALK gives an NTWalkRouteSummary whose identifier is a WalkIdentifier.
        builder.registerTypeAdapter(NTRouteSummary.RouteSearchIdentifier.class, new RouteIdentifierAdapter(identifierClass));
        final Gson gson = builder.create();
        return gson.fromJson(json, clazz);
    }

    /**
     * Any mode other than public transport, walk and bicycle falls to the car class. This switch
     * and getSummaryClass must stay paired so that summary and identifier classes match.
     */
    private static Class<? extends NTRouteSummary.RouteSearchIdentifier> getIdentifierClass(TravelMode searchMode) {
        switch (searchMode) {
            case PUBLIC_TRANSPORT:
                return NTPublicTransRouteSummary.PublicTransIdentifier.class;
            case WALK:
                return NTWalkRouteSummary.WalkIdentifier.class;
            case BICYCLE:
                return NTBicycleRouteSummary.BicycleSearchIdentifier.class;
            default:
                return NTCarRouteSummary.CarSearchIdentifier.class;
        }
    }

    // Reads and writes the abstract identifier as the concrete class chosen for the travel mode.
    private static class RouteIdentifierAdapter implements JsonDeserializer<NTRouteSummary.RouteSearchIdentifier>,
            JsonSerializer<NTRouteSummary.RouteSearchIdentifier> {

        final Class<? extends NTRouteSummary.RouteSearchIdentifier> identifierClass;

        RouteIdentifierAdapter(Class<? extends NTRouteSummary.RouteSearchIdentifier> identifierClass) {
            this.identifierClass = identifierClass;
        }

        @Override
        public NTRouteSummary.RouteSearchIdentifier deserialize(JsonElement json, Type typeOfT,
                                                                JsonDeserializationContext context) throws JsonParseException {
            // No recursion results, because the adapter is registered for the abstract type only,
            // so Gson reads identifierClass with its own field-by-field handling.
            return context.deserialize(json, identifierClass);
        }

        @Override
        public JsonElement serialize(NTRouteSummary.RouteSearchIdentifier src, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Writes src with identifierClass as its declared type, mirroring deserialize.
            return context.serialize(src, identifierClass);
        }
    }

    private static Class<? extends NTRouteSummary> getSummaryClass(TravelMode searchMode) {
        switch (searchMode) {
            case PUBLIC_TRANSPORT:
                return NTPublicTransRouteSummary.class;
            case WALK:
                return NTWalkRouteSummary.class;
            case BICYCLE:
                return NTBicycleRouteSummary.class;
            default:
                return NTCarRouteSummary.class;
        }
    }

}
