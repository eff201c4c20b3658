/*
 * Turns a public transport section's lines into link, direction and sections query parameters. The
 * constructor may swap the inherited builder for one on a separate base URL. buildParams then
 * walks each line, collecting its name, its up or down direction and its station pairs. Only
 * afterwards does it clear the builder, write the fixed comp and datum parameters and add the
 * three lists, each joined with the period separator.
 */
package com.sysazo.components.routesearch.search;

import android.text.TextUtils;

import app.net.request2.RequestInfo;
import app.util.common.UrlBuilder;
import app.util.common.UrlBuilder.Separator;

import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;

import java.util.ArrayList;
import java.util.List;

class PublicTransportSectionParamBuilder extends RequestParamBuilder {
    static{
        TravelMode TransportModePublic = TravelMode.PUBLIC_TRANSPORT;
        TransportModePublic.getValue();
    }

    PublicTransportSectionParamBuilder(RequestInfo requestInfo, String baseUrl) {
        super(requestInfo);
        // A null or empty base URL keeps the builder set up by the parent.
        if(!TextUtils.isEmpty(baseUrl)) {
            builder = new UrlBuilder(baseUrl);
        }
    }

    @Override
    String buildParams(NTRouteSection routeSection, RoutePoint pt, RouteSearchBase.SearchType searchType, int demoTime, boolean epsgFlag, boolean additionalFlag, NTGuideLanguage language, CoordinateSystem datum) {
        // Non-public-transport sections yield null before the builder is touched.
        if (!(routeSection instanceof PublicTransportSection)) {
            return null;
        }

        PublicTransportSection section = (PublicTransportSection) routeSection;

        ArrayList<String> links = new ArrayList<String>();
        ArrayList<String> dirList = new ArrayList<String>();

        ArrayList<String> sections = new ArrayList<String>();
        ArrayList<String> perSections = new ArrayList<String>();

        String dir = "";

        List<PublicTransportSection.PublicTransportLine> lines = section.getLines();
        int linesCnt = lines.size();

        for (int i = 0; i < linesCnt; i++) {
            PublicTransportSection.PublicTransportLine line = lines.get(i);
            links.add(line.getName());

            // Any direction other than UP is sent as down.
            dir = line.getDirection() == PublicTransportSection.Direction.UP ? "up" : "down";
            dirList.add(dir);

            int num = line.getStationCount();

            // With several lines, a line without stations still gets one placeholder element so
            // later entries stay aligned with their links; a single line with no stations adds
            // nothing, and sections is then omitted.
            if ((linesCnt > 1) && (num == 0)) {
                sections.add(Separator.COLON.getValue()); // 区間指定のない路線には空要素を入れる
            }

            // The list is reused for every line, so it must be emptied before this line's pairs
            // are collected.
            perSections.clear();

            for (int j = 0; j < num; j++) {
                StationPair pair = line.getStation(j);
                String fst = pair.getFirst();
                String snd = "";
                // Null station names become empty strings so each pair still has both halves
                // around the colon separator.
                fst = fst == null ? "" : pair.getFirst();
                snd = pair.getSecond() == null ? "" : pair.getSecond();

                String p = UrlBuilder.joinWithSeparator(fst, snd, Separator.COLON);
                perSections.add(p);
            }

            if (perSections.size() > 0) {
                // A line's pairs are joined with the semicolon separator into one element; e.g.
                // two pairs on one line give one element holding both.
                String p = UrlBuilder.joinStrings(perSections, Separator.SEMI_COLON);
                sections.add(p);
            }
        }

        // link :paramsに設定
        builder.clearQuery();
        // The builder is cleared only after the loop, and comp and datum are written with fixed
        // values on every call.
        builder.addParam("comp", "compress");
        builder.addParam("datum", "wgs84");
        if(links.size()>0){
            String str = UrlBuilder.joinStrings(links, Separator.PERIOD);
            builder.addParam("link", str);
        }
        if(dirList.size()>0){
            String str = UrlBuilder.joinStrings(dirList, Separator.PERIOD);
            builder.addParam("direction", str);
        }
        if(sections.size()>0){
            String str = UrlBuilder.joinStrings(sections, Separator.PERIOD);
            builder.addParam("sections", str);
        }

        return builder.toString();
    }
}
