/*
 * Command-line demo that reads longitude, latitude, an amount and a card number from args in that
 * order. It prints the level-8 geohash with its neighbours, the amount in Chinese capital form,
 * and the masked card number with its Luhn result.
 */
import com.valvora.commons.geo.GeoHash;
import com.valvora.commons.math.MoneyUtils;
import com.valvora.commons.text.DataMaskingUtils;
import com.valvora.commons.util.LuhnUtils;

/**
 * A caller of the library: java Example.java LNG LAT AMOUNT CARD_NUMBER
 */
public class Example {

    public static void main(String[] args) {
        double lng = Double.parseDouble(args[0]);
        double lat = Double.parseDouble(args[1]);
        GeoHash geoHash = new GeoHash();
        String code = geoHash.encode(lng, lat, 8);
        System.out.println("geohash:   " + code + ", neighbours " + geoHash.neighbors(code));
        System.out.println("amount:    " + MoneyUtils.money2Str(Double.parseDouble(args[2])));
        System.out.println("card:      " + DataMaskingUtils.bankAccount(args[3])
                + (LuhnUtils.validate(args[3]) ? " passes" : " fails") + " the Luhn check");
    }
}
