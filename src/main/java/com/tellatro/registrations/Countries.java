/*
 * Builds a sorted list of distinct, non-empty display country names from the JVM's available
 * locales, plus "Northern Ireland", and hands it out as an array.
 */
package com.tellatro.registrations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Countries {
   
   private List<String> countryList;
   
   /**
    * Names come from the default display locale. temp removes duplicates before sorting, and the
    * second loop skips any repeat, such as an added name already present.
    */
   public Countries() {
      countryList = new ArrayList<String>();
      List<String> temp = new ArrayList<String>();
      Locale[] locales = Locale.getAvailableLocales();
      
      for (Locale loc : locales) {
         String country = loc.getDisplayCountry();
         if ("".equals(country) || temp.contains(country))
            continue;
         temp.add(country);
      }
      
      temp.add("Northern Ireland");
      Collections.sort(temp);
      
      for (String e : temp) {
         if (!this.countryList.contains(e))
            this.countryList.add(e);
      }
   }
   
   /**
    * The array is the same size as the list, and each name keeps its sorted position.
    */
   public String[]  getAllCountries() {
      String[] countries = new String[this.countryList.size()];
      int i = 0;
      for (String country : this.countryList) {
         if (!country.equals("".trim()))
            countries[i] = country;
         i++;
      }
      return countries;
   }
   
   
}
