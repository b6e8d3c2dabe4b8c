/*
 * Plans journeys by requesting a journey planner web page and scraping its HTML with regular
 * expressions. planJourney builds the query URL from a JourneyPlannerRequestObject and enqueues it
 * on OkHttp. A network failure or non-success status posts a JourneyPlannerResult with a null
 * list; a good response goes to parseResponse. parseResponse cuts the page into one section per
 * journey and fills a JourneyObject with times, changes, duration, fare, legs, per-station times
 * and route descriptions. Both outcomes reach the bus through a main-thread Handler and carry the
 * original request.
 */
package com.dorlaTor.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorlaTor.Application;
import com.dorlaTor.event.JourneyPlannerResult;
import com.dorlaTor.object.planner.ConnectionObject;
import com.dorlaTor.object.planner.JourneyLegObject;
import com.dorlaTor.object.planner.JourneyObject;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JourneyPlannerClient {

    private OkHttpClient httpClient = new OkHttpClient();

    public void planJourney(final JourneyPlannerRequestObject request) {

        // The base URL carries the fixed search options; only the date, both stations and the time
        // are appended per request.
        StringBuilder builder = new StringBuilder("http://journeyplanner.irishrail.ie/bin/query.exe/en?queryPageDisplayed=yes&start=Later&outwardSooner=yes&REQ1HafasSearchForw=1&HWAI=JS!js=yes&HWAI=JS!ajax=yes&outwardConDetails=&REQ0JourneyStopsS0A=255&REQ0JourneyStopsZ0A=255&journey_mode=single&REQ0HafasPeriodToSearch=1440&REQ0HafasPeriodSearch=2&REQ0HafasSearchForw=1&REQ1HafasPeriodSearch=2");
        builder.append("&REQ0JourneyDate=");
        // Date and time are appended as given, without the encoding applied to the station names.
        builder.append(request.getRequestDate());
        builder.append("&REQ0JourneyStopsS0G=");
        // Station names are percent-encoded so they fit into the query string.
        builder.append(Uri.encode(request.getFromStation()));
        builder.append("&REQ0JourneyStopsZ0G=");
        builder.append(Uri.encode(request.getToStation()));
        builder.append("&REQ0JourneyTime=");
        builder.append(request.getRequestFromTime());

        try {
            // The encoded result is discarded; the station names in the URL are already encoded.
            URLEncoder.encode(builder.toString(), "UTF-8");

            Request httpRequest = new Request.Builder()
                    .url(builder.toString())
                    .build();

            // enqueue returns at once and both callbacks run on an OkHttp background thread, which
            // is why each result goes through a main-thread Handler before being posted on the
            // bus.
            httpClient.newCall(httpRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Request httpRequest, IOException e) {
                    e.printStackTrace();

                    // A null list marks failure, so subscribers can tell it from a good page with
                    // no journeys, which yields an empty list.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Application.getInstance().getBus().post(new JourneyPlannerResult(null, request));
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // An error status is a failed call, not a page without journeys.
                    if (!response.isSuccessful()) {
                        // Sends error statuses down the same null-result path as network errors;
                        // for example, a 500 reply becomes an IOException reading "HTTP 500".
                        onFailure(response.request(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    parseResponse(response, request);
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the OkHttp callback thread and reads the whole body into one string. After the first
     * pattern, every regex runs on a single journey section, not on the whole page.
     */
    private void parseResponse(Response response, final JourneyPlannerRequestObject requestObject) throws IOException {

        ArrayList<JourneyObject> outputList = new ArrayList<>();
        // Newlines are removed because '.' in these patterns does not match a line break, so a
        // match could not otherwise span the page's lines.
        String responseStringBody = response.body().string().replaceAll("\n", "");

        // Each journey section runs from an overview row whose id starts with trOverviewC to the
        // nearest following gConnections. The reluctant .+? keeps sections from merging, so a page
        // with three journeys gives three matches.
        Pattern pattern = Pattern.compile("<tr id=\"trOverviewC.+?gConnections");
        Matcher journeyFinder = pattern.matcher(responseStringBody);
        while (journeyFinder.find()) {

            JourneyObject journeyObject = new JourneyObject();
            journeyObject.openOnlineUrl = response.request().urlString();

            //find header regions with start and arrival time, duration and fare

            final String journeyHtmlSectionString = journeyFinder.group();

            // The first hh:mm in the section is the departure and the second is the arrival; later
            // ones are counted but ignored. For "08:05 ... 09:40 ... 08:50", departTime is 08:05
            // and arrivalTime is 09:40.
            Matcher matcher = Pattern.compile("\\d\\d:\\d\\d").matcher(journeyFinder.group());
            int index = 0;

            while (matcher.find()) {
                if (index == 0) {
                    journeyObject.departTime = matcher.group();
                } else if (index == 1) {
                    journeyObject.arrivalTime = matcher.group();
                }

                index++;
            }

            matcher = Pattern.compile("class=\"changeValue\">.*?</span>").matcher(journeyFinder.group());
            if (matcher.find()) {
                journeyObject.changes = matcher.group()
                        .replace("class=\"changeValue\">", "")
                        .replace("</span>", "")
                        .replace("&nbsp;", "");
            }

            // A duration is one hour digit after '>', so ">1:35" yields "1:35".
            matcher = Pattern.compile(">\\d:\\d\\d").matcher(journeyFinder.group());
            if (matcher.find()) {
                journeyObject.duration = matcher.group().replace(">", "");
            }

            // Works in two steps: the first finds the Fares cell, the second finds the euro entity
            // through the closing tag inside it. The entity becomes the euro sign, so
            // &#8364;12.50</td> gives "€12.50".
            matcher = Pattern.compile("Fares</label>.*?</td>").matcher(journeyFinder.group());
            if (matcher.find()) {
                matcher = Pattern.compile("&#8364;.*?</td>").matcher(matcher.group());
                if (matcher.find()) {
                    journeyObject.fare = matcher
                            .group()
                            .replace("</td>", "")
                            .replace("&#8364;", "\u20ac");
                }
            }

            //extract locations

            ArrayList<ConnectionObject> connectionObjects = new ArrayList<>();

            // The hidden details row runs up to a fixed marker text. Inside it, each locations div
            // holds one leg written as "from to to", and its bold tags are stripped.
            matcher = Pattern.compile("<tr style=\"display:none;\" class=\"connectionDetails serviceDetails\" id=\".+?Fuer die Funktionen").matcher(journeyFinder.group());
            if (matcher.find()) {

                Pattern legsPattern = Pattern.compile("<div class=\"locations\">.+?</div>");
                matcher = legsPattern.matcher(matcher.group());

                while (matcher.find()) {

                    final String locations = matcher.group().replace("<div class=\"locations\">", "").replace("</div>", "").replace("<b>", "").replace("</b>", "");
                    // Only an exact two-part split is kept: "A to B" becomes a connection from A
                    // to B, while a text holding " to " twice is dropped.
                    final String[] split = locations.split(" to ");

                    if (split.length == 2) {
                        connectionObjects.add(new ConnectionObject(split[0], split[1]));
                    }
                }
            }

            //find connections (journey instructions/steps)

            int substringIndexStart = 0;
            for (int i = 0; i < connectionObjects.size(); i++) {
                ConnectionObject connection = connectionObjects.get(i);

                // \Q...\E quotes the station name so its characters match literally, and the
                // search starts where the previous leg's match ended.
                pattern = Pattern.compile(".+?start=1&amp;\">\\Q" + connection.toStation + "\\E");
                matcher = pattern.matcher(journeyHtmlSectionString.substring(substringIndexStart));

                // A leg whose destination is not found is skipped without moving the start, so a
                // journey can have fewer legs than connections.
                if (matcher.find()) {
                    // The pattern has no capture groups, so groupCount() is 0 and this is the
                    // whole match, from the search start to the destination name.
                    String legHtml = matcher.group(matcher.groupCount());

                    JourneyLegObject leg = new JourneyLegObject(legHtml, i == 0);
                    leg.departStation = connection.fromStation;
                    leg.arrivalStation = connection.toStation;

                    journeyObject.journeyLegObjects.add(leg);

                    //move our starting position up to reduce scope of next regex search
                    substringIndexStart += matcher.end();
                }

                // For the last connection, the whole section is searched from its destination link
                // to the end. The first "Platform&nbsp;N" found there becomes the arrival platform
                // of the leg added last, e.g. "Platform 2".
                if (i == connectionObjects.size() - 1) {
                    pattern = Pattern.compile("start=1&amp;\">\\Q" + connection.toStation + "\\E.+");
                    matcher = pattern.matcher(journeyHtmlSectionString);

                    if (matcher.find()) {
                        String arrivalHtml = matcher.group();

                        Matcher platformMatcher = Pattern.compile("Platform&nbsp;\\d+").matcher(arrivalHtml);
                        if (platformMatcher.find()) {
                            journeyObject.journeyLegObjects.get(journeyObject.journeyLegObjects.size() - 1).arrivalStationPlatform = platformMatcher.group().replaceAll("&nbsp;", " ");
                        }
                    }
                }
            }

            // A journey without parsed legs has nothing to show or to give times to.
            if (journeyObject.journeyLegObjects.isEmpty()) {
                continue;
            }

            //find out times for stations (leg arrival and depart)

            pattern = Pattern.compile("<td colspan=\"2\" class=\"timeValue\">.+?<td class=\"station\"");
            matcher = pattern.matcher(journeyFinder.group());
            int matcherIndex = 0;
            while (matcher.find()) {
                String timeString = matcher.group();
                Matcher timeMatcher = Pattern.compile("\\d+:\\d+").matcher(timeString);

                int legsSize = journeyObject.journeyLegObjects.size();

                // Rows after the last leg's arrival have no leg to go to.
                if (matcherIndex > legsSize) {
                    break;
                }

                if (matcherIndex == 0) { //first leg of journey
                    JourneyLegObject legObject = journeyObject.journeyLegObjects.get(0);
                    if (timeMatcher.find()) {
                        legObject.departStationTime = timeMatcher.group();
                    }
                } else if (matcherIndex == legsSize) { //last leg of journey
                    JourneyLegObject legObject = journeyObject.journeyLegObjects.get(legsSize - 1);
                    if (timeMatcher.find()) {
                        legObject.arrivalStationTime = timeMatcher.group();
                    }
                } else { //interchange station
                    JourneyLegObject thisObject = journeyObject.journeyLegObjects.get(matcherIndex);
                    JourneyLegObject prevObject = journeyObject.journeyLegObjects.get(matcherIndex - 1);

                    int timeSectionIndex = 0;
                    while (timeMatcher.find()) {
                        if (timeSectionIndex == 0) {
                            prevObject.arrivalStationTime = timeMatcher.group();
                        }
                        if (timeSectionIndex == 1) {
                            thisObject.departStationTime = timeMatcher.group();
                        }
                        timeSectionIndex++;
                    }
                }

                matcherIndex++;
            }

            //last step - find train information
            int routeIndex = 0;
            pattern = Pattern.compile("title=\"route information\">.+?</a>");
            matcher = pattern.matcher(journeyFinder.group());
            while (matcher.find() && routeIndex < journeyObject.journeyLegObjects.size()) {
                String routeDescription = matcher.group()
                        .replace("title=\"route information\">", "")
                        .replace("</a>", "")
                        .replace("<a title=\"more LUAS information\" target=\"_blank\" href=\"http://www.luas.ie\">", "");

                // Route descriptions are assigned to legs in order; any beyond the last leg are
                // ignored.
                journeyObject.journeyLegObjects.get(routeIndex).routeDescription = routeDescription;

                routeIndex++;
            }

            outputList.add(journeyObject);
        }

        //use a handler to send the event on the UI thread

        Handler handler = new Handler(Looper.getMainLooper());
        // Copy handed to the runnable. An empty list is still posted, meaning the page held no
        // journey with parsed legs.
        final ArrayList<JourneyObject> finalOutputList = new ArrayList<>(outputList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Application.getInstance().getBus().post(new JourneyPlannerResult(finalOutputList, requestObject));
            }
        });

    }
}
