package unnamed;

public interface Provider {

    RequestBuilder get(String str);

    RequestBuilder findByName(String str);

}
